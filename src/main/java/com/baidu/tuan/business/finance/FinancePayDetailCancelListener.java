/*
 * Cancel handler for the loading dialog raised by FinancePayDetailDataSource; cancelling takes no
 * further action.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class FinancePayDetailCancelListener implements DialogInterface.OnCancelListener {
    final FinancePayDetailDataSource owner;

    FinancePayDetailCancelListener(FinancePayDetailDataSource financePayDetailDataSource) {
        this.owner = financePayDetailDataSource;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
