package com.baidu.tuan.business.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login finished on another screen of the login flow, so this screen, now in the background,
 * closes. The screen's own login (while it is resumed) leaves it to its own navigation.
 */
class ChooseAccountReceiver extends BroadcastReceiver {
    final ChooseAccountFragment fragment;

    ChooseAccountReceiver(ChooseAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = fragment.getActivity();
        if (activity != null && !fragment.isResumed()) {
            activity.finish();
        }
    }
}
