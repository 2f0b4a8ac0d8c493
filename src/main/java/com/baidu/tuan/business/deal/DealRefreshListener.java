/*
 * Feeds the pull-to-refresh list: loadData converts one DealProcessResult into a PageResult
 * holding its non-null deals, and records the response's endTime on the fragment as a side effect.
 * The load state and error hooks do nothing.
 */
package com.baidu.tuan.business.deal;

import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * Turns a deal list page into rows. The page's endTime is kept, since the next page is asked for
 * with it.
 */
class DealRefreshListener implements ListDataSource<DealProcessResult, DealProcessResult.DealInfo> {
    final DealSubItemFragment fragment;

    DealRefreshListener(DealSubItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<DealProcessResult.DealInfo> loadData(DealProcessResult response, int pageIndex) {
        PageResult<DealProcessResult.DealInfo> page = new PageResult<DealProcessResult.DealInfo>();
        page.items = new ArrayList<DealProcessResult.DealInfo>();
        // With no res the page is empty, hasMore keeps whatever PageResult starts with, and
        // endTime is left unchanged.
        if (response.res != null) {
            page.hasMore = response.res.hasNextPage();
            fragment.endTime = response.res.endTime;
            if (response.res.data != null) {
                for (DealProcessResult.DealInfo item : response.res.data) {
                    // Null entries are dropped so the adapter is never handed a null item.
                    if (item != null) {
                        page.items.add(item);
                    }
                }
            }
        }
        return page;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }
}
