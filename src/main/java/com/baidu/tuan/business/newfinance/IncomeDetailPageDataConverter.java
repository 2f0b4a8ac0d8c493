/*
 * Turns one RefundDetailResponse page into a PageResult of rows for the income detail list. The
 * load-state and error callbacks do nothing.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.RefundDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class IncomeDetailPageDataConverter implements ListDataSource<RefundDetailResponse, RefundDetailResponse.RefundDetail> {

	final FinanceOutpayIncomeDetailFragment fragment;

	IncomeDetailPageDataConverter(FinanceOutpayIncomeDetailFragment financeOutpayIncomeDetailFragment) {
		this.fragment = financeOutpayIncomeDetailFragment;
	}

	@Override
	public PageResult<RefundDetailResponse.RefundDetail> loadData(RefundDetailResponse refundDetailResponse, int pageIndex) {
		PageResult<RefundDetailResponse.RefundDetail> pageResult = new PageResult<>();
		// items starts empty, so callers get an empty list rather than null on a failed or empty
		// response.
		pageResult.items = new ArrayList();
		// Only a code of 0 with a res body counts as success. Otherwise hasMore is left untouched
		// and no rows are added.
		if (refundDetailResponse.code == 0 && refundDetailResponse.res != null) {
			pageResult.hasMore = refundDetailResponse.res.hasNextPage();
			if (refundDetailResponse.res.data != null) {
				RefundDetailResponse.RefundDetail[] refundDetailArr = refundDetailResponse.res.data;
				for (RefundDetailResponse.RefundDetail refundDetail : refundDetailArr) {
					// Null entries are skipped, so a page of 10 with 2 nulls yields 8 items.
					if (refundDetail != null) {
						pageResult.items.add(refundDetail);
					}
				}
			}
		}
		return pageResult;
	}

	@Override
	public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
	}

	@Override
	public void showError(String error) {
	}
}
