package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * Selects the settle tab of the settlement detail. It logs a statistics event only if settleTab is
 * not already the current tab, records settleTabIndex, and moves the selected state to the clicked
 * view. It then jumps the ViewPager there without animation.
 */
class SettlementSettleTabListener implements View.OnClickListener {

	final FinanceSettlementDetailFragment fragment;

	SettlementSettleTabListener(FinanceSettlementDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.thirdTab != fragment.settleTab) {
			StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_settle_fragment_stat_all_id), fragment.getString(R.string.finance_settle_fragment_click_settle_tab_name));
		}

		fragment.selectedTabIndex = fragment.settleTabIndex;
		if (fragment.thirdTab != null) {
			fragment.thirdTab.setSelected(false);
		}
		v.setSelected(true);
		// thirdTab records the fragment's settleTab field rather than v, and the next tab click
		// deselects that field.
		fragment.thirdTab = fragment.settleTab;
		// The pager moves only when its adapter has more pages than settleTabIndex; with index 0,
		// a single page is enough.
		if (fragment.viewPager != null && fragment.viewPager.getAdapter().getCount() > fragment.settleTabIndex) {
			fragment.viewPager.setCurrentItem(fragment.settleTabIndex, false);
		}
	}
}
