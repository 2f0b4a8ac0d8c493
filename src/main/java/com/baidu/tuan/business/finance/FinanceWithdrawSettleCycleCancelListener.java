/*
 * Passes the cancel of the settlement-cycle loading dialog to the fragment's
 * cancelEditCycleRequest, which it reaches through the callback's fragment field.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

/**
 * 设置结算周期取消
 */
class FinanceWithdrawSettleCycleCancelListener implements DialogInterface.OnCancelListener {

    final FinanceWithdrawSettleCycleCallback callback;

    FinanceWithdrawSettleCycleCancelListener(FinanceWithdrawSettleCycleCallback financeWithdrawSettleCycleCallback) {
        this.callback = financeWithdrawSettleCycleCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.fragment.cancelEditCycleRequest();
    }
}
