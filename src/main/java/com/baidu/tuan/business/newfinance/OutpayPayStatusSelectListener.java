package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.view.PayStatusFilterView;

/**
 * Reloads the list when a different pay status is picked.
 */
class OutpayPayStatusSelectListener implements PayStatusFilterView.PayStatusSelectListener {

	final FinanceOutpayFragment fragment;

	OutpayPayStatusSelectListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onStatusSelected(int i) {
		// Picking the current status again does nothing.
		if (i == this.fragment.filter.getPayStatus()) {
			return;
		}
		this.fragment.filter.setPayStatus(i);
		// The force flag must precede refresh().
		this.fragment.pullListView.setForceRefresh(true);
		this.fragment.pullListView.refresh();
	}

	@Override
	public void onDismissed() {
	}
}
