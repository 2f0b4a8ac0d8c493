/*
 * Closes the income adjustment page when the bound view is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class FinanceIncomeAdjustClickListener implements View.OnClickListener {
    final FinanceIncomeAdjustFragment fragment;

    FinanceIncomeAdjustClickListener(FinanceIncomeAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
