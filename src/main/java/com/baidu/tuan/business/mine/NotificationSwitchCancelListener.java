/*
 * Cancelling the loading dialog opened by NotificationSwitchCallback asks the fragment's account
 * manager to cancel phoneticsSetRequest, passing true as the second argument.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class NotificationSwitchCancelListener implements DialogInterface.OnCancelListener {
    final NotificationSwitchCallback callback;

    NotificationSwitchCancelListener(NotificationSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.getAccountManager().cancel(this.callback.fragment.phoneticsSetRequest, true);
    }
}
