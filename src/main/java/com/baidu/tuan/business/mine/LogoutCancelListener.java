package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnCancelListener {
    final LogoutConfirmListener listener;

    LogoutCancelListener(LogoutConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling the logout loading dialog calls resume() on the loader, not cancel().
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.fragment.accountLoader.resume();
    }
}
