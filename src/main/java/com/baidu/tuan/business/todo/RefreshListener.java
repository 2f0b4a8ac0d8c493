package com.baidu.tuan.business.todo;

import android.widget.ListView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class RefreshListener implements com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase.OnRefreshListener<ListView> {
    final TodoItemFragment fragment;

    RefreshListener(TodoItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // initListView attaches this listener before initPresenter runs, so the presenter can
        // still be null here.
        if (fragment.presenter != null) {
            fragment.presenter.loadData();
        }

    }
}
