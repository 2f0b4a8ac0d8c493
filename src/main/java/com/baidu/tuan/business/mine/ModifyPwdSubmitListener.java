/*
 * Submit-button handler for the password form: it records the tap, reads the new and confirmation
 * fields, and calls submitPasswordChange only when both checks pass, otherwise showing a centred
 * toast.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

class ModifyPwdSubmitListener implements View.OnClickListener {
    final ModifyPasswordFragment fragment;

    ModifyPwdSubmitListener(ModifyPasswordFragment modifyPasswordFragment) {
        this.fragment = modifyPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both stats are logged before validation, so rejected taps are counted too.
        StatHelper2.onEvent(BUApplication.getInstance(), this.fragment.getString(R.string.modify_pwd_fragment_stat_all_id), this.fragment.getString(R.string.modify_pwd_fragment_modify_name));
        ActionLogManager.getInstance().logActionValue("page_modify_pwd/modify", 1, 0.0);
        String password = this.fragment.newPasswordInput.getText().toString();
        String confirmPassword = this.fragment.confirmPasswordInput.getText().toString();
        // Only the new password is checked here, and this check runs first, so input that also
        // mismatches gets the invalid-password toast rather than the mismatch one.
        if (CommonUtils.containsPrivateUseChar(password)) {
            ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.password_tip_pass_invalid);
        } else if (!CommonUtils.equalsText(password, confirmPassword)) {
            ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.modify_pwd_unequal_err);
        } else {
            this.fragment.submitPasswordChange();
        }
    }
}
