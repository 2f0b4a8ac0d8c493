/*
 * Opens the find-password page with the typed account name, then records the tap in both the stat
 * helper and the action log.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FindPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    FindPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The current text of the account field is put into the query as the username, and the
        // type is fixed to username.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://findpassword?BUNDLE_USERNAME="
                        + this.fragment.accountInputHelper.getText() + "&BUNDLE_TYPE=username"));
        this.fragment.startActivity(intent);
        // Both logging calls run after the page is started, so a failure to start the activity
        // would skip them.
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                this.fragment.getString(R.string.login_stat_login_findpass_click_name));
        ActionLogManager.getInstance().logActionValue("page_login/button_findpass", 1, 0.0);
    }
}
