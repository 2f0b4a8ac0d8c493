package com.baidu.tuan.business.view.pulltorefresh.callback;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final PullToRefreshLoader controller;

    RefreshListener(PullToRefreshLoader controller) {
        this.controller = controller;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Do not refresh when refresh
        if (controller.listView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
            controller.loading = true;
            // Marks the pull as a refresh. The call cancels any request in flight
            // and rewinds nextPage to startPage, so the first page is asked for.
            controller.setRefreshing(true);

            // The debug setting is off only during this requestData call, and its prior value is
            // restored.
            boolean isEnabled = DebugConfigHelper.getInstance().isEnabled();
            DebugConfigHelper.getInstance().setEnabled(false);
            controller.requestData();
            DebugConfigHelper.getInstance().setEnabled(isEnabled);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Does nothing while a request is in flight.
        controller.requestData();
    }
}
