package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.PayTypeFilterView;

/**
 * Reloads the outpay list when a different payment type is picked.
 */
class OutpayPayTypeSelectListener implements PayTypeFilterView.PayTypeSelectListener {

	final FinanceOutpayFragment fragment;

	OutpayPayTypeSelectListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onPayTypeSelected(int i, String str) {
		if (i == this.fragment.filter.getPayType()) {
			return;
		}
		// An empty label is ignored, so the filter keeps its current type.
		if (CommonUtils.isEmpty(str)) {
			return;
		}
		this.fragment.filter.setPayType(i);
		// The force flag is set before refresh() so the reload uses the new filter.
		this.fragment.pullListView.setForceRefresh(true);
		this.fragment.pullListView.refresh();
	}

	@Override
	public void onDismissed() {
	}
}
