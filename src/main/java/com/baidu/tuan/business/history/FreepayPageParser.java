/*
 * Turns each page of the free-pay record response into list items for the pull-to-refresh list and
 * updates the free-pay filter from it. Both success and error clear the filter's changed mark.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.history.model.ConsumeDetailResponse;
import com.baidu.tuan.business.history.model.ConsumeDetailResponse.ConsumeDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class FreepayPageParser implements com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource<ConsumeDetailResponse, ConsumeDetail> {

    final HistoryFragment fragment;

    FreepayPageParser(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String errorMsg) {
        this.fragment.freePayFilter.clearChanged();
    }

    @Override
    public PageResult<ConsumeDetail> loadData(ConsumeDetailResponse response, int currentPage) {
        this.fragment.freePayFilter.clearChanged();
        PageResult<ConsumeDetail> result = new PageResult();
        result.items = new ArrayList();
        // When res is null, the page comes back with an empty item list and hasMore left at its
        // default.
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
            // Times reported by the server replace the filter's range only when they are positive,
            // so a zero keeps the user's choice.
            if (response.res.startTime > 0) {
                this.fragment.freePayFilter.setStartTime(response.res.startTime);
            }
            if (response.res.endTime > 0) {
                this.fragment.freePayFilter.setEndTime(response.res.endTime);
            }
            if (response.res.data != null) {
                for (ConsumeDetail detail : response.res.data) {
                    // Null entries are dropped, so a page may hold fewer items than the page size.
                    if (detail != null) {
                        result.items.add(detail);
                    }
                }
            }
            // The summary header is set only from the start page; loading further pages leaves it
            // as it is.
            if (currentPage == this.fragment.freePayListener.getStartPage()) {
                this.fragment.setFreePayHeader(response.res.totalConsumePrice, response.res.totalCount, response.res.totalPaidPriceForFreepay);
            }
        }
        return result;
    }

    @Override
    public void notifyLoadState(int state, boolean hasLoadAll, boolean hasLoadSuccess) {
    }
}
