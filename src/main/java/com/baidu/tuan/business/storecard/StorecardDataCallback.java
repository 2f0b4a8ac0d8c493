/*
 * Feeds results into the fragment's pull-to-refresh list. loadData turns each page response into a
 * PageResult holding the non-null items, refreshes the header and logs a page statistic.
 * notifyLoadState starts a new card-count request each time the start page is reported.
 */
package com.baidu.tuan.business.storecard;

import com.baidu.tuan.business.storecard.model.StoreCardListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class StorecardDataCallback implements ListDataSource<StoreCardListResponse, StoreCardListResponse.StoreCardItem> {
    final StorecardFragment fragment;

    StorecardDataCallback(StorecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<StoreCardListResponse.StoreCardItem> loadData(StoreCardListResponse result, int pageIndex) {
        PageResult<StoreCardListResponse.StoreCardItem> page = new PageResult<StoreCardListResponse.StoreCardItem>();
        page.items = new ArrayList<StoreCardListResponse.StoreCardItem>();

        if (result.res != null) {
            // When res is null, hasMore is not set here and items stays empty.
            page.hasMore = result.res.hasNextPage();
        }
        if (result.res != null && result.res.data != null && result
                .res.data.length > 0) {
            for (StoreCardListResponse.StoreCardItem t : result.res.data) {
                if (t != null) {
                    page.items.add(t);
                }
            }
        }
        fragment.updateHeader();
        // Passes the offset from the loader's start page, not the raw index. For example, with
        // start page 1 and pageIndex 3, offset 2 logs the load2 event.
        fragment.showLoadToast(pageIndex - fragment.pageLoader.getStartPage());
        return page;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
        // Only the start page asks for the totals again, so loading later pages leaves the header
        // counts as they are.
        if (pageNum == fragment.pageLoader.getStartPage()) {
            fragment.requestCardCount();
        }
    }
}
