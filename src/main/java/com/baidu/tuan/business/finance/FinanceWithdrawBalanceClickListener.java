/*
 * Closes the balance page when the bound view is clicked; no activity result is set here.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

/**
 * 关闭页面
 */
class FinanceWithdrawBalanceClickListener implements View.OnClickListener {

    final FinanceWithdrawBalanceFragment fragment;

    FinanceWithdrawBalanceClickListener(FinanceWithdrawBalanceFragment financeWithdrawBalanceFragment) {
        this.fragment = financeWithdrawBalanceFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
