/*
 * Records the outcome of the protocol confirmation in the app preference. Success shows a centered
 * tip and sets the opened flag to true, and failure sets it to false. ConfirmProtocolCallback
 * calls these methods through FinanceRequestHelper.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class WithdrawOpenListener implements FinanceRequestHelper.WithdrawListener {
    final FinanceNewTabActivity activity;

    WithdrawOpenListener(FinanceNewTabActivity financeNewTabActivity) {
        this.activity = financeNewTabActivity;
    }

    @Override
    public void onOpenFailed() {
        BUApplication.getPreference().setNewFinanceHasOpenProtocol(false);
    }

    @Override
    public void onOpenSucceeded() {
        ToastUtils.showCenterToastRes(R.string.withdraw_open_succ_tip);
        BUApplication.getPreference().setNewFinanceHasOpenProtocol(true);
    }
}
