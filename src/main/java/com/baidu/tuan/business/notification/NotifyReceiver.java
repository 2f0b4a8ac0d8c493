package com.baidu.tuan.business.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A further message pushed while the lock-screen list is open joins the list.
 */
class NotifyReceiver extends BroadcastReceiver {
    final LockScreenNotifyFragment fragment;

    NotifyReceiver(LockScreenNotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.showNotification(intent);
    }
}
