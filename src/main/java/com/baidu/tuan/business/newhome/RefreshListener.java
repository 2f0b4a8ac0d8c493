/*
 * Forwards a pull-to-refresh gesture on the home scroll view to fragment.refreshHomeData with
 * true; the retry click in ViewToggleClickListener calls the same method with false.
 */
package com.baidu.tuan.business.newhome;

import com.baidu.tuan.business.view.NuomiScrollView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * 下拉刷新监听
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<NuomiScrollView>{
    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<NuomiScrollView> refreshView) {
        fragment.refreshHomeData(true);
    }
}
