/*
 * Cancelling the loading dialog opened by NotificationSettingCallback asks the fragment's account
 * manager to cancel phoneticsGetRequest, passing true as the second argument.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class NotificationSettingCancelListener implements DialogInterface.OnCancelListener {
    final NotificationSettingCallback callback;

    NotificationSettingCancelListener(NotificationSettingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.getAccountManager().cancel(this.callback.fragment.phoneticsGetRequest, true);
    }
}
