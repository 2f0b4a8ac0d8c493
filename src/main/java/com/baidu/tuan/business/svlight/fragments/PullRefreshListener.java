/*
 * Connects the pull on the service list to listPresenter.load; the list callbacks end the pull by
 * calling onRefreshComplete.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.widget.ListView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * A pull on the service list reloads it.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final ServiceMainFragment fragment;

    PullRefreshListener(ServiceMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.listPresenter.load();
    }
}
