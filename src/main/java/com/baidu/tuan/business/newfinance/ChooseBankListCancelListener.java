/*
 * Cancel listener for the bank-list loading dialog; when the user cancels the dialog, the
 * fragment's cancelRequest is called through the owning callback.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class ChooseBankListCancelListener implements DialogInterface.OnCancelListener {
    final ChooseBankListCallback callback;

    ChooseBankListCancelListener(ChooseBankListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.fragment.cancelRequest();
    }
}
