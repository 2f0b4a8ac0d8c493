package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Retry button handler that asks the income list fragment to reload.
 */
class ReloadClickListener implements View.OnClickListener {
    final FinanceIncomeListFragment fragment;

    ReloadClickListener(FinanceIncomeListFragment financeIncomeListFragment) {
        this.fragment = financeIncomeListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.reload();
    }
}
