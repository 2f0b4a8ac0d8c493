package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;

/**
 * The list's pull to refresh and load more go to the fragment.
 */
class RecyclerLoadingListener implements XRecyclerView.LoadingListener {
    final OrderItemFragment fragment;

    RecyclerLoadingListener(OrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }

    @Override
    public void onLoadMore() {
        fragment.onLoadMore();
    }
}
