/*
 * Selects the refund tab of the settlement detail. It logs a statistics event unless refundTab is
 * already the current tab, then records refundTabIndex and moves the selected state to the clicked
 * view. Finally it pages the ViewPager there without animation.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class SettlementRefundTabListener implements View.OnClickListener{

	final FinanceSettlementDetailFragment fragment;
	SettlementRefundTabListener(FinanceSettlementDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.thirdTab != fragment.refundTab){
			StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_settle_fragment_stat_all_id), fragment.getString(R.string.finance_settle_fragment_click_refund_tab_name));
		}
		fragment.selectedTabIndex = fragment.refundTabIndex;
		if (fragment.thirdTab != null) {
			fragment.thirdTab.setSelected(false);
		}
		v.setSelected(true);
		// thirdTab stores the fragment's refundTab field rather than v, and the next tab click
		// deselects that field.
		fragment.thirdTab = fragment.refundTab;
		// Pages only when the adapter has more pages than refundTabIndex; for example, index 1
		// needs at least 2 pages.
		if(fragment.viewPager!= null && fragment.viewPager.getAdapter().getCount() > fragment.refundTabIndex){
			fragment.viewPager.setCurrentItem(fragment.refundTabIndex, false);
		}
	}
}
