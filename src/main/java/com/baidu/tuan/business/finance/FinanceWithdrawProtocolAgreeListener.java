/*
 * Handles the agree button of the withdraw protocol dialog. The tap is logged, the fragment sends
 * the open-account request, and the dialog is dismissed after that request has started.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 确定同意
 */
class FinanceWithdrawProtocolAgreeListener implements DialogInterface.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawProtocolAgreeListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActionLogManager.getInstance().logActionValue("page_finance_withdraw/agree_withdraw_protocol_click", 1, 0.0d);
        this.fragment.requestOpenAccount();
        dialogInterface.dismiss();
    }
}
