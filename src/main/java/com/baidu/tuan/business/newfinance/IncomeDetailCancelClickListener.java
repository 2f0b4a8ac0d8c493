/*
 * Ends the income detail screen through the fragment's closePage; one instance can serve several
 * views, since the clicked view is ignored.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

/**
 * Closes the detail fragment's page on any click.
 */
class IncomeDetailCancelClickListener implements View.OnClickListener {
    final FinanceIncomeDetailFragment fragment;

    IncomeDetailCancelClickListener(FinanceIncomeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
