/*
 * Handles clicks on the loading-more footer: unless that footer already reports loading or no more
 * data, it marks footer and empty view as HAS_MORE_LOADING and asks the controller for the next
 * page.
 */
package com.baidu.tuan.business.view.pulltorefresh.callback;

import android.view.View;

import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;

class LoadMoreClickListener implements View.OnClickListener {
    final PullToRefreshLoader controller;

    LoadMoreClickListener(PullToRefreshLoader controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (!controller.loadingMoreView.isLoading() && !controller.loadingMoreView.isNoMore()) {
            controller.loadingMoreView.setLastLoadState(LoadState.HAS_MORE_LOADING);
            controller.emptyViewWrapper.setLastLoadState(LoadState.HAS_MORE_LOADING);
            controller.requestData();
        }
    }
}
