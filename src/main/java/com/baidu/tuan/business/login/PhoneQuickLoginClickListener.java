/*
 * Logs the phone quick login tap and then opens the phone login page through its bnm scheme link.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class PhoneQuickLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    PhoneQuickLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                this.fragment.getString(R.string.login_stat_phone_quick_login_click_name));
        // The intent is built with an action string and a data URI rather than the two-argument
        // constructor; the result is the same view intent.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("bnm://phonelogin"));
        fragment.startActivity(intent);
    }
}
