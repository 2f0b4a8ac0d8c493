package com.baidu.tuan.business.deal;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * Pull to refresh on the deal management page reloads the category counts.
 */
class DealManagementRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final DealManagementFragment fragment;

    DealManagementRefreshListener(DealManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        fragment.presenter.load();
    }
}
