/*
 * Handles the register button on the login page: records the tap in the stat helper and the action
 * log, then opens the account registration page.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class RegisterButtonClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RegisterButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Logging runs before the page is started, so the tap is recorded even if starting the
     * activity fails.
     */
    public void onClick(View view) {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                this.fragment.getString(R.string.login_stat_register_click_name));
        ActionLogManager.getInstance().logActionValue("page_login/button_register_click", 1, 0.0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://registeraccount"));
        this.fragment.startActivity(intent);
    }
}
