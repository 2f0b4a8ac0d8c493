/*
 * Applies a pay type picked in the filter view, then reloads through refreshIfDirty.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.PayTypeFilterView;

class OutpayPayTypeSelectListener implements PayTypeFilterView.PayTypeSelectListener {

	final FinanceOutpayFragment fragment;

	OutpayPayTypeSelectListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onPayTypeSelected(int outpayType, String payTypeName) {
		// Picking the current type does nothing.
		if (outpayType == this.fragment.filterState.getTypeIndex()) {
			return;
		}
		// A type with no display name is also ignored, and the filter keeps its previous type.
		if (CommonUtils.isEmpty(payTypeName)) {
			return;
		}
		this.fragment.filterState.setTypeIndex(outpayType);
		// The filter is now dirty, so the list and summary reload.
		this.fragment.refreshIfDirty();
	}

	@Override
	public void onDismissed() {
	}
}
