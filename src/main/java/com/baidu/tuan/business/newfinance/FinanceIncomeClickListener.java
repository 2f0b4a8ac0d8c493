/*
 * Closes the income page when the bound view is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class FinanceIncomeClickListener implements View.OnClickListener {
    final FinanceIncomeFragment fragment;

    FinanceIncomeClickListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
