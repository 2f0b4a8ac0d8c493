/*
 * Applies a deal chosen in the deal filter to the income query; picking the deal id already in use
 * sends no new request.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.view.DealListFilterView;

class DealIdSelectListener implements DealListFilterView.OnSelectListener {
    final FinanceIncomeFragment fragment;

    DealIdSelectListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onSelect(long id) {
        if (this.fragment.queryParams.getDealId() != id) {
            this.fragment.queryParams.setDealId(id);
            this.fragment.refreshIfChanged();
        }
    }

    @Override
    public void onDismissed() {
    }
}
