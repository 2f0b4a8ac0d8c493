/*
 * Turns one BizRankResponse page into a PageResult for the pull-to-refresh list: the non-null
 * items of res.data in their order, with hasMore taken from res.hasNextPage(). The load-state and
 * error hooks have empty bodies.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.datacube.model.BizRankResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class BizRankPageConverter
        implements
        ListDataSource<BizRankResponse, BizRankResponse.BizRankItem> {

    final DataBizRankFragment rankFragment;

    BizRankPageConverter(DataBizRankFragment fragment) {
        this.rankFragment = fragment;
    }

    @Override
    public PageResult<BizRankResponse.BizRankItem> loadData(BizRankResponse response,
            int pageIndex) {
        PageResult<BizRankResponse.BizRankItem> pageResult = new PageResult<BizRankResponse.BizRankItem>();
        // items is set before any check, so callers get an empty list rather than null when the
        // response has no data.
        pageResult.items = new ArrayList<BizRankResponse.BizRankItem>();
        // When res is null, hasMore keeps the PageResult default and the page is empty.
        if (response.res != null) {
            pageResult.hasMore = response.res.hasNextPage();
        }
        if (response.res != null && response.res.data != null) {
            for (BizRankResponse.BizRankItem item : response.res.data) {
                // Null entries are dropped, so a page of 10 entries with two nulls yields 8 items.
                if (item != null) {
                    pageResult.items.add(item);
                }
            }             
        }
        return pageResult;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore,
            boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }
}
