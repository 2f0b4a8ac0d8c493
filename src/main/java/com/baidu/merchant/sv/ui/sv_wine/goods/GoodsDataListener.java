package com.baidu.merchant.sv.ui.sv_wine.goods;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * Puts a loaded page into the list: a first page replaces it, a further page is appended.
 */
class GoodsDataListener implements ItemDataCallback {
    final GoodsItemFragment fragment;

    GoodsDataListener(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsLoaded(List<GoodsListResult.GoodsItem> items, boolean refresh) {
        if (refresh) {
            fragment.adapter.setData(items);
        } else {
            fragment.adapter.addAllItems(items);
        }
    }

    @Override
    public void onLoadFinished() {
        fragment.mRecyclerView.refreshComplete();
        fragment.mRecyclerView.loadMoreComplete();
    }
}
