/*
 * Cancelling the loading dialog opened by NotificationCallback asks the fragment's account manager
 * to cancel commentSetupRequest, passing true as the second argument.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class NotificationCancelListener implements DialogInterface.OnCancelListener {
    final NotificationCallback callback;

    NotificationCancelListener(NotificationCallback notificationCallback) {
        this.callback = notificationCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.getAccountManager().cancel(this.callback.fragment.commentSetupRequest, true);
    }
}
