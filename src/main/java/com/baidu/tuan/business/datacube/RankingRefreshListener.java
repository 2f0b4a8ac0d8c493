/*
 * Starts the ranking fragment's data load whenever its pull-to-refresh scroll view reports a
 * refresh, whichever view triggered it.
 */
package com.baidu.tuan.business.datacube;

import android.widget.ScrollView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class RankingRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final DataRankingFragment owner;

    RankingRefreshListener(DataRankingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        owner.loadData();
    }

}
