package com.baidu.merchant.sv.ui.sv.goods;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;

/**
 * Pulling down reloads the category's first page; reaching the end loads the next page.
 */
class GoodsLoadingListener implements XRecyclerView.LoadingListener {
    final GoodsItemFragment fragment;

    GoodsLoadingListener(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.loadGoodsList(true);
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadGoodsList(false);
    }
}
