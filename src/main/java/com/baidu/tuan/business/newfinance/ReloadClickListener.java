package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Title bar back button of the income list page.
 */
class ReloadClickListener implements View.OnClickListener {
    final FinanceIncomeListFragment fragment;

    ReloadClickListener(FinanceIncomeListFragment financeIncomeListFragment) {
        this.fragment = financeIncomeListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
