/*
 * Switches the detail type filter when a type view is tapped. It moves the selected state to the
 * tapped view and reloads the list from scratch when the type id changes.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class IncomeDetailTypeClickListener implements View.OnClickListener {
    final FinanceIncomeDetailFragment fragment;

    IncomeDetailTypeClickListener(FinanceIncomeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.selectedTypeView != null) {
            this.fragment.selectedTypeView.setSelected(false);
        }
        this.fragment.selectedTypeView = v;
        this.fragment.selectedTypeView.setSelected(true);
        // The tapped view's tag must hold a DetailType.
        FinanceIncomeDetailFragment.DetailType detailType = (FinanceIncomeDetailFragment.DetailType) v.getTag();
        if (this.fragment.selectedType != detailType.id) {
            this.fragment.selectedType = detailType.id;
            // Before the adapter and loader exist, only selectedType is stored, so the first load
            // later uses it.
            if (!(this.fragment.listAdapter == null || this.fragment.pullToRefreshHelper == null)) {
                // Old rows are cleared first so rows of the previous type are not shown during the
                // reload.
                this.fragment.listAdapter.clear();
                this.fragment.pullToRefreshHelper.setRefreshing(true);
                this.fragment.pullToRefreshHelper.requestData();
            }
        }
    }
}
