/*
 * Handles the send-SMS button. It logs the tap as an action with count 1, then asks the fragment
 * to request an SMS code.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class SmsClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    SmsClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_findpass/button_sms", 1, 0.0);
        fragment.requestSmsCode();
    }
}
