/*
 * Validates the two new-password fields on the branch reset page. Only when they pass does it ask
 * for confirmation in a two-button dialog whose OK triggers the reset. Every click is logged
 * first, whether the input is valid or not.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class BranchResetPwdSubmitListener implements View.OnClickListener {

    final BranchAccountResetPwdFragment branchResetPwdFragment;

    BranchResetPwdSubmitListener(BranchAccountResetPwdFragment branchResetPwdFragment) {
        this.branchResetPwdFragment = branchResetPwdFragment;
    }

    @Override
    public void onClick(View arg0) {
        ActionLogManager.getInstance().logActionValue("page_branch_manage_resetpwd/submit_click", 1, 0.0);

        String newPwd = branchResetPwdFragment.newPassword.getText().toString();
        String newPwdAgain = branchResetPwdFragment.newPasswordAgain.getText().toString();

        // The checks run in order and stop at the first failure, so only one tip is shown:
        // private-use characters first, then mismatch, then length.
        if (CommonUtils.containsPrivateUseChar(newPwd)) {
            ToastUtils.showCenterToastContextRes(branchResetPwdFragment.getActivity(),
                R.string.password_tip_pass_invalid);
        } else if (!CommonUtils.equalsText(newPwd, newPwdAgain)) {
            ToastUtils.showCenterToastContextRes(branchResetPwdFragment.getActivity(),
                R.string.modify_pwd_unequal_err);
        } else if (newPwd.length() < 8 || newPwd.length() > 16) {
            ToastUtils.showCenterToastContext(branchResetPwdFragment.getActivity(),
                branchResetPwdFragment.getString(R.string.modify_password_tip));
        } else {
            // No request is sent here. BranchResetPwdConfirmListener calls resetPassword, and
            // BranchResetPwdDismissListener does nothing.
            branchResetPwdFragment.showTwoButtonDialog(branchResetPwdFragment.getString(R.string.alert_dialog_title),
                branchResetPwdFragment.getString(R.string.branch_account_resetpwd_dialog_tip),
                branchResetPwdFragment.getString(R.string.dialog_ok), new BranchResetPwdConfirmListener(this),
                branchResetPwdFragment.getString(R.string.dialog_cancel), new BranchResetPwdDismissListener(this));
        }
    }
}
