/*
 * Turns each page of the KTV order response into list items for the pull-to-refresh list, and
 * updates the fragment's ktvFilter with the range the server returned. Both loading a page and
 * reporting an error first clear the filter's changed flag. Null entries in data are dropped. A
 * null res gives an empty page, with hasMore left at its default.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.history.model.KtvOrderResponse;
import com.baidu.tuan.business.history.model.KtvOrderResponse.KtvOrderDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class HistoryRecordListConverter implements ListDataSource<KtvOrderResponse, KtvOrderDetail> {
    final HistoryFragment fragment;

    HistoryRecordListConverter(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<KtvOrderDetail> loadData(KtvOrderResponse response, int page) {
        fragment.ktvFilter.clearChanged();

        final PageResult<KtvOrderDetail> info = new PageResult<>();
        info.items = new ArrayList<>();
        if (response.res == null) {
            return info;
        }

        info.hasMore = response.res.hasNextPage();

        // Only positive times overwrite the filter. For example, a startTime of 0 keeps the
        // filter's current start.
        if (response.res.startTime > 0) {
            fragment.ktvFilter.setStartTime(response.res.startTime);
        }
        if (response.res.endTime > 0) {
            fragment.ktvFilter.setEndTime(response.res.endTime);
        }

        if (response.res.data != null) {
            for (final KtvOrderDetail del : response.res.data) {
                if (del != null) {
                    info.items.add(del);
                }
            }
        }

        // The header total is set only from the first page, so later pages do not rewrite it.
        if (page == fragment.ktvListener.getStartPage()) {
            fragment.setKtvHeaderTitle(response.res.totalCount);
        }
        return info;
    }

    @Override
    public void notifyLoadState(int state, boolean isSearch, boolean useCache) {
    }

    @Override
    public void showError(String error) {
        fragment.ktvFilter.clearChanged();
    }
}
