/*
 * Passes the cancel of the balance loading dialog to the fragment's cancelBalanceRequest, which it
 * reaches through the callback's fragment field.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

/**
 * 取消请求
 */
class FinanceWithdrawBalanceCancelListener implements DialogInterface.OnCancelListener {

    final FinanceWithdrawBalanceCallback callback;

    FinanceWithdrawBalanceCancelListener(FinanceWithdrawBalanceCallback financeWithdrawBalanceCallback) {
        this.callback = financeWithdrawBalanceCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.fragment.cancelBalanceRequest();
    }
}
