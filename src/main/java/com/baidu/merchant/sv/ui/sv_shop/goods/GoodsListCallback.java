package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * Hears a page of a category's goods: refresh true for the first page, false for a further one.
 */
public interface GoodsListCallback {
    void onGoodsLoaded(List<GoodsListResult.GoodsItem> goods, boolean refresh);

    /** No page is loading any more. */
    void onLoadFinished();
}
