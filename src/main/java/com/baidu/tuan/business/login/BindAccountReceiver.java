package com.baidu.tuan.business.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login finished on another screen of the login flow, so this screen, now in the background,
 * closes. The screen's own bind (while it is resumed) loads the account's stores, whose answer
 * picks the next page.
 */
class BindAccountReceiver extends BroadcastReceiver {
    final BindAccountFragment fragment;

    BindAccountReceiver(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = fragment.getActivity();
        if (activity != null && !fragment.isResumed()) {
            activity.finish();
        } else if (fragment.accountTask != null) {
            fragment.accountTask.start();
        }
    }
}
