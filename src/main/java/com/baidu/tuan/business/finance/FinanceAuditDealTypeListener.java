/*
 * Reacts to the audit deal-type filter. Opening the filter logs a stat event. Choosing a different
 * type that has a name resets the deal filter, stores the type, reloads the list and logs the
 * choice.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.view.DealTypeFilterView;
import com.nuomi.merchant.R;

class FinanceAuditDealTypeListener implements DealTypeFilterView.DealTypeSelectListener {

	final FinanceAuditFragment fragment;
	FinanceAuditDealTypeListener(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDismissed() {
	}

	@Override
	public void onShown() {
		StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_deal_type_name));
	}

	@Override
	public void onTypeSelected(int typeId, String typeName) {
		// The same type as before, or any type with an empty name, is skipped, so neither one
		// reloads.
		if(typeId != fragment.filterState.getDealType() && !CommonUtils.isEmpty(typeName)) {
			// Changing the type resets the deal choice to 0 and its title to the all-deals text,
			// and the deal popup is told the new type.
			fragment.dealTitleView.setText(R.string.finance_deal_title_all);
			fragment.filterState.setDealId(0L);
			fragment.filterState.setDealType(typeId);
			fragment.dealTitlePopup.setSelectedType(typeId);
			// 重新加载
			fragment.pageLoader.setRefreshing(true);
			fragment.pageLoader.requestData();
			if(typeId == 0) {
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_all_deal_type_name));
			} else {
				// For a specific type, the stat label is formatted with the type's name.
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_each_deal_name, typeName));
			}
		}
	}
}
