/*
 * Handles the login button on the phone login page. It logs a statistics event on every tap. Only
 * when the code input passes validation and a requester exists does it ask the SMS requester to
 * verify the code, using the function name "login".
 */
package com.baidu.tuan.business.login;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * 点击"登录"按钮时的监听器.
 */
class LoginClickListener implements View.OnClickListener {

    final PhoneLoginFragment owner;

    LoginClickListener(final PhoneLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Logged before validation, so rejected taps are counted too.
        StatHelper2.onEvent(BUApplication.getInstance2(), owner.getString(R.string.phone_login_fragment_stat_all_id),
                owner.getString(R.string.phone_login_fragment_login_click_name));

        if (owner.smsCodeView.validateInput() && owner.smsLoginRequester != null) {
            owner.smsLoginRequester.verifySms("login", owner.smsCodeView.getParams());
        }
    }

}
