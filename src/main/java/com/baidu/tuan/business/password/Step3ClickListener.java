/*
 * Validates the new password and its repeat before step three submits them. The tap is logged
 * first. A password containing private-use characters, or a repeat that differs, stops the flow
 * with a toast. Only when both checks pass does the fragment send the reset.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class Step3ClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    Step3ClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_step3_name));
        ActionLogManager.getInstance().logActionValue("page_findpass/button_step3", 1, 0.0);
        String password = fragment.passwordInput.getText().toString();
        String rePassword = fragment.rePasswordInput.getText().toString();
        // The character check comes first, so an invalid password is reported even when the two
        // fields also differ.
        if (CommonUtils.containsPrivateUseChar(password)) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.password_tip_pass_invalid);
            return;
        }
        if (!CommonUtils.equalsText(password, rePassword)) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.password_tip_pass_not_equal);
            return;
        }
        fragment.resetPassword();
    }
}
