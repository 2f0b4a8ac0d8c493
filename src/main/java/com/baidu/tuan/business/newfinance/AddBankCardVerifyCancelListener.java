/*
 * Cancels the verify-info fragment's pending submit request when the user dismisses the loading
 * dialog shown by AddBankCardVerifySubmitCallback.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardVerifyCancelListener implements DialogInterface.OnCancelListener {
    final AddBankCardVerifySubmitCallback callback;

    AddBankCardVerifyCancelListener(final AddBankCardVerifySubmitCallback addBankCardVerifySubmitCallback) {
        super();
        this.callback = addBankCardVerifySubmitCallback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.callback.fragment.cancelRequest();
    }
}
