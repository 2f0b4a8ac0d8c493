/*
 * Reacts to the audit deal filter. Opening the filter logs a stat event. Picking a deal other than
 * the one in the filter state stores its id, refreshes the paged list and logs whether all deals
 * or a single deal was chosen.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.view.DealListFilterView;
import com.nuomi.merchant.R;

class FinanceAuditDealListener implements DealListFilterView.OnSelectListener {

	final FinanceAuditFragment fragment;
	FinanceAuditDealListener(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDismissed() {
		
	}

	@Override
	public void onShown() {
		StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_deal_name));
	}

	@Override
	public void onSelect(long id) {
		// Selecting the deal that is already current is ignored, so no reload or stat event
		// follows.
		if(id!=fragment.filterState.getDealId()){
			fragment.filterState.setDealId(id);
			fragment.pageLoader.setRefreshing(true);
			fragment.pageLoader.requestData();
			
			// An id of 0 is logged as the all-deals choice.
			if(id==0){
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_all_deal_name));
			}else{
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_other_deal_name));
			}
		}
	}

}
