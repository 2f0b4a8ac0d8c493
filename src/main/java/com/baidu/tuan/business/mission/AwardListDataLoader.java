/*
 * ListDataSource for the award list: the pull-to-refresh loader passes each AwardListResult page
 * in and takes back its non-null awards and the next-page flag; it reacts to neither load state
 * nor errors.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.AwardListResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * Lists one page of awards, dropping null rows.
 */
class AwardListDataLoader implements ListDataSource<AwardListResult, AwardListResult.Award> {

    final AwardListFragment fragment;

    AwardListDataLoader(AwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<AwardListResult.Award> loadData(AwardListResult response, int pageIndex) {
        PageResult<AwardListResult.Award> result = new PageResult<AwardListResult.Award>();
        // The list is created up front, so callers always get a list, empty when the response has
        // no rows.
        result.items = new ArrayList<AwardListResult.Award>();
        // When res is absent, hasMore stays at PageResult's starting value.
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
            if (response.res.data != null) {
                for (AwardListResult.Award award : response.res.data) {
                    // Null awards are dropped, so three entries with one null give a page of two.
                    if (award != null) {
                        result.items.add(award);
                    }
                }
            }
        }
        return result;
    }
}
