/*
 * Cancels the account-list request of the fragment held by FinanceAddBankCardCallback when the
 * user dismisses its loading dialog.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class SettlementCancelListener implements DialogInterface.OnCancelListener {
    final FinanceAddBankCardCallback callback;

    SettlementCancelListener(final FinanceAddBankCardCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.callback.fragment.cancelAccountListRequest();
    }
}
