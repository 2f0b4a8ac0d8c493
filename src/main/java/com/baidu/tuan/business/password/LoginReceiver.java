package com.baidu.tuan.business.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the phone verification page once a login is broadcast, because the account chooser or
 * the bind flow opened from it has ended in a login.
 */
class LoginReceiver extends BroadcastReceiver {

    final FindPasswordByPhoneFragment fragment;

    LoginReceiver(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.closePage();
    }
}
