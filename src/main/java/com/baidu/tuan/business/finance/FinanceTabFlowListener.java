/*
 * Handles a click on the flow tab of FinanceTabActivity. It counts the click only on a real
 * switch, clears the previous tab view's selection, marks and stores the clicked view, and jumps
 * the ViewPager to flowTabIndex.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FinanceTabFlowListener implements View.OnClickListener {

	final FinanceTabActivity activity;

	FinanceTabFlowListener(FinanceTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedTabView != v) {
			// 只在切换时统计
			StatHelper2.onEvent(BUApplication.getInstance2(), activity.getString(R.string.finance_tab_flow_id), activity.getString(R.string.finance_tab_flow_name));
		}
		activity.currentIndex = activity.flowTabIndex;
		if (activity.selectedTabView != null) {
			activity.selectedTabView.setSelected(false);
		}
		v.setSelected(true);
		activity.selectedTabView = v;
		// Skips paging unless flowTabIndex is below the adapter's page count, so an index past the
		// last page is never set.
		if (activity.viewPager != null && activity.flowTabIndex < activity.viewPager.getAdapter().getCount()) {
			activity.viewPager.setCurrentItem(activity.flowTabIndex, false);
		}
	}
}
