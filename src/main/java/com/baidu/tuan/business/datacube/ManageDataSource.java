/*
 * Converts one page of the operating trend response into a page result for the management list. On
 * the start page it also sends chart and amount data to the fragment's header view.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.datacube.model.TrendResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * data source.
 */
class ManageDataSource implements ListDataSource<TrendResponse, TrendResponse.DailyTrendItem> {

    final DataManageFragment owner;

    ManageDataSource(DataManageFragment fragment) {
        owner = fragment;
    }

    @Override
    public PageResult<TrendResponse.DailyTrendItem> loadData(TrendResponse response, int pageIndex) {
        // only the first page refreshes the chart and totals in the header
        if (response.res != null && pageIndex == owner.loadMoreCallback.getStartPage()) {
            owner.headView.setData(response.res.chartData, response.res.amountData);
        }

        PageResult<TrendResponse.DailyTrendItem> pageResult = new PageResult<TrendResponse.DailyTrendItem>();
        // Items begins empty, so a missing body or list gives an empty page instead of null.
        // hasMore is set only when the body exists.
        pageResult.items = new ArrayList<TrendResponse.DailyTrendItem>();
        if (response.res != null) {
            pageResult.hasMore = response.res.hasNextPage();
        }

        if (response.res != null && response.res.listData != null) {
            for (TrendResponse.DailyTrendItem group : response.res.listData) {
                // Null entries are dropped, so a list of four with two nulls gives two rows.
                if (group != null) {
                    pageResult.items.add(group);
                }
            }
        }
        return pageResult;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {

    }
}
