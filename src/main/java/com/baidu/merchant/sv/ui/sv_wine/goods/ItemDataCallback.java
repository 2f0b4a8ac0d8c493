package com.baidu.merchant.sv.ui.sv_wine.goods;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * Hears a page of a category's goods: refresh true for the first page, false for a further one.
 */
public interface ItemDataCallback {
    void onItemsLoaded(List<GoodsListResult.GoodsItem> items, boolean refresh);

    /** No further page is loading. */
    void onLoadFinished();
}
