/*
 * Opens the related business screen for one order row, labelled with the tab the pager currently
 * shows.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.finance.model.RelatedOrderResponse;

class SettlementRelatedBizClickListener implements View.OnClickListener {

	final FinanceSettlementDetailFragment.CodeDetailAdapter holder;
	final RelatedOrderResponse.OrderDetail item;

	SettlementRelatedBizClickListener(FinanceSettlementDetailFragment.CodeDetailAdapter holder, RelatedOrderResponse.OrderDetail item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// pageType stays empty when the current page is neither the settle tab nor the refund tab.
		String pageType = "";
		if (holder.fragment.viewPager.getCurrentItem() == holder.fragment.settleTabIndex) {
			pageType = "结算明细-验证后结算";
		} else if (holder.fragment.viewPager.getCurrentItem() == holder.fragment.refundTabIndex) {
			pageType = "结算明细-验证后退款";
		}
		// Rows without a relationBizList open nothing.
		if (item.relationBizList != null) {
			Intent intent = FinanceCodeRelatedBizFragment.createIntent(item.relationBizList, pageType);
			holder.fragment.startActivity(intent);
		}
	}
}
