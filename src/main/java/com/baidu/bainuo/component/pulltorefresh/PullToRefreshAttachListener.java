/*
 * Returns the owning pull-to-refresh container to a resting or refreshing position whenever the
 * pulldown view this listener is registered on is detached from its window.
 */
package com.baidu.bainuo.component.pulltorefresh;

import android.view.View;

class PullToRefreshAttachListener implements View.OnAttachStateChangeListener {
    final PullToRefreshView pullToRefreshView;

    PullToRefreshAttachListener(PullToRefreshView pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // 当pulldownView移除当前视图时，需要将下拉刷新的状态回归到正常位置
        pullToRefreshView.fling();
    }
}
