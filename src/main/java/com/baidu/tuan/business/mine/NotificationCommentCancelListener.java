/*
 * Cancelling the loading dialog opened by NotificationCommentCallback asks the fragment's account
 * manager to cancel userSetupRequest, passing true as the second argument.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class NotificationCommentCancelListener implements DialogInterface.OnCancelListener {
    final NotificationCommentCallback callback;

    NotificationCommentCancelListener(NotificationCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.getAccountManager().cancel(this.callback.fragment.userSetupRequest, true);
    }
}
