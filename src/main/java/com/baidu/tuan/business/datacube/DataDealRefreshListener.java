/*
 * Turns each deal statistics response into one page of list rows for the pull-to-refresh list. The
 * load-state and error callbacks do nothing, and nothing is written back to the fragment.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.datacube.model.DealRankResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * Turns one page of deal data into list rows, dropping null rows.
 */
class DataDealRefreshListener implements ListDataSource<DealRankResponse, DealRankResponse.DealRankItem> {

    final DataDealFragment fragment;

    DataDealRefreshListener(DataDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<DealRankResponse.DealRankItem> loadData(DealRankResponse response, int pageIndex) {
        PageResult<DealRankResponse.DealRankItem> result = new PageResult<DealRankResponse.DealRankItem>();
        result.items = new ArrayList<DealRankResponse.DealRankItem>();
        if (response.res != null) {
            // hasMore comes from the response's own paging, so loading stops once the server
            // reports no next page.
            result.hasMore = response.res.hasNextPage();
            if (response.res.data != null) {
                for (DealRankResponse.DealRankItem item : response.res.data) {
                    // Null rows are skipped, so a page can hold fewer rows than the server sent.
                    if (item != null) {
                        result.items.add(item);
                    }
                }
            }
        }
        // When res is null the page is empty and hasMore keeps PageResult's default.
        return result;
    }
}
