/*
 * Passes the cancel of the open-account loading dialog to the fragment's cancelOpenRequest, which
 * it reaches through the callback's fragment field.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

/**
 * 取消开户请求
 */
class FinanceWithdrawProtocolCancelListener implements DialogInterface.OnCancelListener {

    final FinanceWithdrawProtocolCallback callback;

    FinanceWithdrawProtocolCancelListener(FinanceWithdrawProtocolCallback financeWithdrawProtocolCallback) {
        this.callback = financeWithdrawProtocolCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.fragment.cancelOpenRequest();
    }
}
