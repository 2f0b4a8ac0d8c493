/*
 * Closes the withdraw page when the bound view is clicked; no activity result is set here.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

/**
 * 关闭页面
 */
class FinanceWithdrawCloseClickListener implements View.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawCloseClickListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
