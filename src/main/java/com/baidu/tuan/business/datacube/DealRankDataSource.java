/*
 * Turns one page of the deal rank response into a page result for the pull-to-refresh list. The
 * more-pages flag comes from the response body, and the rows are its data entries with nulls
 * dropped.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.datacube.model.DealRankResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * data source.
 */
class DealRankDataSource implements
        ListDataSource<DealRankResponse, DealRankResponse.DealRankItem> {

    final DataDealRankFragment owner;

    DealRankDataSource(DataDealRankFragment fragment) {
        owner = fragment;
    }

    @Override
    public PageResult<DealRankResponse.DealRankItem> loadData(DealRankResponse response,
            int pageIndex) {
        // Items always starts as an empty list, so a response with no body or no data yields an
        // empty page rather than a null list. In that case hasMore is not set here.
        PageResult<DealRankResponse.DealRankItem> pageResult = new PageResult<DealRankResponse.DealRankItem>();
        pageResult.items = new ArrayList<DealRankResponse.DealRankItem>();
        if (response.res != null) {
            pageResult.hasMore = response.res.hasNextPage();
        }

        if (response.res != null && response.res.data != null) {
            // Null entries are skipped, so a data array of three with one null gives two items.
            for (DealRankResponse.DealRankItem group : response.res.data) {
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
