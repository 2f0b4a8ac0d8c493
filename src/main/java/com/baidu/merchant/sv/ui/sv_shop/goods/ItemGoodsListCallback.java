package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * Puts a loaded page into the list: a first page replaces it, a further page is appended.
 */
class ItemGoodsListCallback implements GoodsListCallback {
    final GoodsItemFragment fragment;

    ItemGoodsListCallback(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGoodsLoaded(List<GoodsListResult.GoodsItem> goods, boolean refresh) {
        if (refresh) {
            fragment.adapter.setData(goods);
        } else {
            fragment.adapter.addAllItems(goods);
        }
    }

    @Override
    public void onLoadFinished() {
        fragment.mRecyclerView.refreshComplete();
        fragment.mRecyclerView.loadMoreComplete();
    }
}
