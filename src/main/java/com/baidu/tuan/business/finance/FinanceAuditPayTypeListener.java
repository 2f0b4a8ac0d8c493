/*
 * Reacts to the audit pay-status popup. Dismissing the popup logs a stat event. Selecting a status
 * other than the current one stores it, reloads the list and logs which kind of status was picked.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.nuomi.merchant.R;

class FinanceAuditPayTypeListener implements NuomiPopupWindowCommonList.OnSelectListener {

	final FinanceAuditFragment fragment;
	FinanceAuditPayTypeListener(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDismiss() {
		StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_pay_type_name));
	}

	@Override
	public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem item, NuomiPopupWindowCommonList.CommonListItem subItem) {
		// A null item, or the status already held in the filter, is ignored.
		if(item!=null && item.itemId!=fragment.filterState.getPayStatus()){
			// The item id is cast to int when it is stored as the filter's pay status.
			fragment.filterState.setPayStatus((int) item.itemId);
			fragment.pageLoader.setRefreshing(true);
			fragment.pageLoader.requestData();
			
			// The all-types and confirm statuses each get their own stat label, and every other
			// status shares one.
			if(item.itemId==FinanceAuditFragment.AuditStatus.ALL_TYPE.getId()){
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_all_pay_type_name));
			} else if(item.itemId==FinanceAuditFragment.AuditStatus.CONFIRM.getId()){
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_confirm_type_name));
			} else{
				StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_audit_fragment_stat_all_id), fragment.getString(R.string.finance_audit_click_other_pay_type_name));
			}
		}
		
	}

	@Override
	public void onReset() {
		
	}

}
