/*
 * Logs the add-bank tap in the bottom bank chooser. When a presenter exists, it also loads the
 * default account and closes the bottom dialog.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 添加银行卡
 */
class FinanceWithdrawAddBankClickListener implements View.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawAddBankClickListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(View view) {
        ActionLogManager.getInstance().logActionValue("page_finance_withdraw/withdraw_bottom_choose_bank_add_bank_click", 1, 0.0d);
        // Without a presenter the tap is only logged, and the dialog stays open.
        if (this.fragment.presenter != null) {
            this.fragment.presenter.loadDefaultAccount();
            this.fragment.bottomDialog.dismiss();
        }
    }
}
