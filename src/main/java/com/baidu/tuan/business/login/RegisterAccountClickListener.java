/*
 * Handles the register dialog button on the phone login page. It opens the register page through a
 * deep link, carrying the phone number from the fragment's user accounts, then logs a statistics
 * event.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * 点击"注册新账号"按钮时的监听器.
 */
class RegisterAccountClickListener implements DialogInterface.OnClickListener {

    final PhoneLoginFragment owner;

    RegisterAccountClickListener(final PhoneLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://registeraccount"));
        // Expects owner.userAccounts to be non-null by the time this button is tapped.
        intent.putExtra("PHONE_NUMBER", owner.userAccounts.phone);
        owner.startActivity(intent);

        StatHelper2.onEvent(BUApplication.getInstance2(), owner.getString(R.string.phone_login_fragment_stat_all_id),
                owner.getString(R.string.phone_login_fragment_goto_register));
    }

}
