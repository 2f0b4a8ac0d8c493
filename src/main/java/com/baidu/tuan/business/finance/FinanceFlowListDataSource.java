/*
 * Turns each flow list page response into a PageResult for the pull-to-refresh loader. It drops
 * null rows, copies the next-page flag and refreshes the fragment's summary views on every page.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.finance.model.PayDetailResponse;
import com.baidu.tuan.business.finance.model.PayDetailResponse.PayDetailItem;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class FinanceFlowListDataSource implements ListDataSource<PayDetailResponse, PayDetailItem> {
    final FinanceFlowFragment fragment;

    FinanceFlowListDataSource(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public PageResult<PayDetailItem> loadData(PayDetailResponse payDetailResponse, int pageIndex) {
        PageResult<PayDetailItem> pageResult = new PageResult();
        List arrayList = new ArrayList();
        // If res or its data is null, the items list is empty and hasMore keeps PageResult's
        // default.
        if (!(payDetailResponse.res == null || payDetailResponse.res.data == null)) {
            pageResult.hasMore = payDetailResponse.res.hasNextPage();
            for (PayDetailItem payDetailItem : payDetailResponse.res.data) {
                if (payDetailItem != null) {
                    arrayList.add(payDetailItem);
                }
            }
        }
        pageResult.items = arrayList;
        // The summary views are refreshed even when the page held no rows.
        this.fragment.updateSummaryViews();
        return pageResult;
    }

    /**
     * Errors and load-state changes get no extra handling from this source.
     */
    @Override
    public void showError(String error) {
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }
}
