/*
 * Converts one PayRecordResponse page into the PageResult for the outpay list and drops null
 * records. The load-state and error callbacks do nothing.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.PayRecordResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class OutpayPageDataConverter implements ListDataSource<PayRecordResponse, PayRecordResponse.PayRecord> {

	final FinanceOutpayFragment fragment;

	OutpayPageDataConverter(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public PageResult<PayRecordResponse.PayRecord> loadData(PayRecordResponse payRecordResponse, int pageIndex) {
		PageResult<PayRecordResponse.PayRecord> pageResult = new PageResult<>();
		ArrayList arrayList = new ArrayList();
		// hasMore is set only when the page holds at least one record. An empty or missing data
		// array yields no items and leaves hasMore untouched. No response code is checked here.
		if (payRecordResponse.res != null && payRecordResponse.res.data != null && payRecordResponse.res.data.length > 0) {
			pageResult.hasMore = payRecordResponse.res.hasNextPage();
			PayRecordResponse.PayRecord[] payRecordArr = payRecordResponse.res.data;
			for (PayRecordResponse.PayRecord payRecord : payRecordArr) {
				// Nulls are skipped, so a data array of 3 with one null yields 2 items.
				if (payRecord != null) {
					arrayList.add(payRecord);
				}
			}
		}
		// items is assigned on every path, so callers never get a null list.
		pageResult.items = arrayList;
		return pageResult;
	}

	@Override
	public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
	}

	@Override
	public void showError(String error) {
	}
}
