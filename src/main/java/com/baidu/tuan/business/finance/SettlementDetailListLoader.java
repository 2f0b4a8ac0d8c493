/*
 * Turns one page of RelatedOrderResponse into a PageResult of order details for the settlement
 * list. Error and load-state notices are ignored.
 */
package com.baidu.tuan.business.finance;

import java.util.ArrayList;

import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

class SettlementDetailListLoader implements ListDataSource<RelatedOrderResponse, RelatedOrderResponse.OrderDetail> {

	final FinanceSettlementDetailFragment fragment;

	SettlementDetailListLoader(FinanceSettlementDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public PageResult<RelatedOrderResponse.OrderDetail> loadData(RelatedOrderResponse data, int curPage) {
		PageResult<RelatedOrderResponse.OrderDetail> detailResult = new PageResult<>();
		// The item list always exists, so a missing res or data yields an empty page, with hasMore
		// left at its default.
		detailResult.items = new ArrayList<>();
		if (data.res != null && data.res.data != null) {
			detailResult.hasMore = data.res.hasNextPage();
			// Null entries are dropped; for example, a page of [a, null, b] gives two items.
			// curPage is not used.
			for (RelatedOrderResponse.OrderDetail detail : data.res.data) {
				if (detail != null) {
					detailResult.items.add(detail);
				}
			}
		}
		return detailResult;
	}

	@Override
	public void showError(String errorInfo) {
	}

	@Override
	public void notifyLoadState(int loadState, boolean hadError, boolean autoLoad) {
	}
}
