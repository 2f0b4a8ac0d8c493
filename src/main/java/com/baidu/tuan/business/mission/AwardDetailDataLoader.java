/*
 * ListDataSource for the award detail list: the pull-to-refresh loader hands it each
 * AwardDetailResult page and gets back the non-null rows plus whether another page follows; the
 * load state and error callbacks do nothing here.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.AwardDetailResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * Lists one page of award orders, dropping null rows.
 */
class AwardDetailDataLoader implements ListDataSource<AwardDetailResult, AwardDetailResult.Detail> {

    final AwardDetailFragment fragment;

    AwardDetailDataLoader(AwardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<AwardDetailResult.Detail> loadData(AwardDetailResult response, int pageIndex) {
        PageResult<AwardDetailResult.Detail> result = new PageResult<AwardDetailResult.Detail>();
        // items is never null, so an empty or missing response still yields an empty page.
        result.items = new ArrayList<AwardDetailResult.Detail>();
        // Without res, hasMore keeps whatever PageResult starts with and no rows are added.
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
            if (response.res.data != null) {
                for (AwardDetailResult.Detail detail : response.res.data) {
                    // Null entries are skipped: a page of [a, null, b] yields two items.
                    if (detail != null) {
                        result.items.add(detail);
                    }
                }
            }
        }
        return result;
    }
}
