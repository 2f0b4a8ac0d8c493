/*
 * Cancels the fragment's pending account-exist request when the user dismisses the loading dialog
 * started by AddBankCardSubmitCallback.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardSubmitCancelListener implements DialogInterface.OnCancelListener {
    final AddBankCardSubmitCallback callback;

    AddBankCardSubmitCancelListener(final AddBankCardSubmitCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.callback.fragment.cancelExistRequest();
    }
}
