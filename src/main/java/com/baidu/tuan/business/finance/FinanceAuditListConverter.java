/*
 * Turns one page of pay-task response into a page result for the list loader. Non-null items are
 * copied in order, and hasMore comes from the response's next-page check.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.finance.model.PayTaskResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class FinanceAuditListConverter implements ListDataSource<PayTaskResponse, PayTaskResponse.PayTaskItem> {
	final FinanceAuditFragment fragment;
	FinanceAuditListConverter(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public PageResult<PayTaskResponse.PayTaskItem> loadData(PayTaskResponse response, int pageIndex) {
		PageResult<PayTaskResponse.PayTaskItem> result = new PageResult<PayTaskResponse.PayTaskItem>();
		List<PayTaskResponse.PayTaskItem> list = new ArrayList<PayTaskResponse.PayTaskItem>();

		// With no res, no data or an empty array, the result has an empty item list and hasMore
		// keeps its default.
		if (response.res != null && response.res.data != null && response.res.data.length > 0) {
			result.hasMore = response.res.hasNextPage();
			PayTaskResponse.PayTaskItem[] items = response.res.data;
			for (PayTaskResponse.PayTaskItem i : items) {
				// Null entries are skipped, so a page of a, null, b yields two items.
				if (i == null)
					continue;
				list.add(i);
			}
		} 

		result.items = list;

		return result;
	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
		
	}

}
