/*
 * Cancels the pending bank-name request when the user dismisses the loading dialog shown by
 * AddBankCardBankNameCallback, reaching the fragment through that callback's field.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardBankNameCancelListener implements DialogInterface.OnCancelListener {
    final AddBankCardBankNameCallback callback;

    AddBankCardBankNameCancelListener(final AddBankCardBankNameCallback addBankCardBankNameCallback) {
        super();
        this.callback = addBankCardBankNameCallback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.callback.fragment.cancelBankNameRequest();
    }
}
