/*
 * Cancel listener for the account-opening loading dialog; cancelling the dialog calls the home
 * fragment's cancelProtocolRequest through the owning callback.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class FinanceOpenAccountCancelListener implements DialogInterface.OnCancelListener {
    final FinanceOpenAccountCallback callback;

    FinanceOpenAccountCancelListener(FinanceOpenAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface d) {
        this.callback.fragment.cancelProtocolRequest();
    }
}
