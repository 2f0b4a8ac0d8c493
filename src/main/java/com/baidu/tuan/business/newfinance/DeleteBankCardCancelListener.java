/*
 * Cancels the pending bank card delete when the user dismisses its loading dialog, through the
 * callback's manager.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class DeleteBankCardCancelListener implements DialogInterface.OnCancelListener {
    final DeleteBankCardCallback callback;

    DeleteBankCardCancelListener(DeleteBankCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.manager.cancelDelete();
    }
}
