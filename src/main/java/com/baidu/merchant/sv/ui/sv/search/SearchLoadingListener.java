package com.baidu.merchant.sv.ui.sv.search;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;

/**
 * Pulling down reloads the results' first page; reaching the end loads the next page.
 */
class SearchLoadingListener implements XRecyclerView.LoadingListener {
    final SearchActivity activity;

    SearchLoadingListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.presenter.loadData(true);
    }

    @Override
    public void onLoadMore() {
        activity.presenter.loadData(false);
    }
}
