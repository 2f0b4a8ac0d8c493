package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnCancelListener {
    final LogoutConfirmListener listener;

    LogoutCancelListener(LogoutConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling the logout loading dialog cancels the push unbind, the step it interrupts.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.fragment.accountLoader.cancelBindAppPush();
    }
}
