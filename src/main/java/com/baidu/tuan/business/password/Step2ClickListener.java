/*
 * Handles the step-two button. It logs the tap as a stat event and an action, then checks that an
 * SMS code has been entered. An empty field shows a centred toast and sends nothing; otherwise the
 * fragment verifies the code.
 */
package com.baidu.tuan.business.password;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class Step2ClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    Step2ClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_step2_name));
        ActionLogManager.getInstance().logActionValue("page_findpass/button_step2", 1, 0.0);
        // Only emptiness is checked here; no length or format check is made on the code.
        if (TextUtils.isEmpty(fragment.smsCodeInput.getText().toString())) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.password_tip_no_sms_code);
        } else {
            fragment.verifyCode();
        }
    }
}
