/*
 * When the last list item comes into view, requests the next page if load-more is enabled and the
 * factory's state is HAS_MORE_LOADING, which ResponseCallback sets while auto-loading is still
 * allowed.
 */
package com.baidu.tuan.business.view.pulltorefresh.listcontrol;

import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ListController controller;

    LastItemVisibleListener(ListController controller) {
        this.controller = controller;
    }

    @Override
    public void onLastItemVisible() {
        if (controller.listView.isLoadMoreEnabled() && controller.requestFactory.getLoadState() == LoadState.HAS_MORE_LOADING) {
            controller.requestData();
        }
    }
}
