/*
 * Turns one page of the code detail response into list items for the pull-to-refresh list; the
 * load state and error hooks are empty.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse;
import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse.ConsumeOrderDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class CodeDetailPageFactory implements
        ListDataSource<ConsumeOrderResponse, ConsumeOrderDetail> {

    final FinanceCodeDetailFragment fragment;

    CodeDetailPageFactory(FinanceCodeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<ConsumeOrderDetail> loadData(ConsumeOrderResponse resp, int pageIndex) {
        PageResult<ConsumeOrderDetail> result = new PageResult<ConsumeOrderDetail>();

        // The item list is created before any check, so callers always get a non-null list, which
        // is empty when res or data is null.
        result.items = new ArrayList<ConsumeOrderDetail>();
        if (resp.res == null || resp.res.data == null) {
            return result;
        }
        // hasMore is set only when data exists; otherwise it keeps its initial value.
        result.hasMore = resp.res.hasNextPage();

        for (ConsumeOrderDetail item : resp.res.data) {
            // Null rows are dropped; for example, a data array of 3 with one null gives 2 items.
            if (item != null) {
                result.items.add(item);
            }
        }
        return result;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String msg) {
    }
}
