/*
 * Applies a pay status picked in the filter view and reloads through refreshIfDirty.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.view.PayStatusFilterView;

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
		// Picking the active status returns at once without a reload. For example, picking status
		// 2 while 2 is active does nothing.
		if (i == this.fragment.filterState.getStatusIndex()) {
			return;
		}
		this.fragment.filterState.setStatusIndex(i);
		// The filter is now dirty, so the list and summary reload.
		this.fragment.refreshIfDirty();
	}

	@Override
	public void onDismissed() {
	}
}
