package com.baidu.merchant.sv.ui.sv_wine.goods;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;

/**
 * Pulling down reloads the category's first page; reaching the end loads the next page.
 */
class GoodsLoadMoreListener implements XRecyclerView.LoadingListener {
    final GoodsItemFragment fragment;

    GoodsLoadMoreListener(GoodsItemFragment fragment) {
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
