package com.baidu.merchant.sv.ui.sv_wine.search;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;

/**
 * Pulling down searches again from the first page; reaching the end loads the next page.
 */
class SearchLoadingListener implements XRecyclerView.LoadingListener {
    final SearchActivity activity;

    SearchLoadingListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.presenter.loadPage(true);
    }

    @Override
    public void onLoadMore() {
        activity.presenter.loadPage(false);
    }
}
