package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * Hears a page of a category's goods (refresh true for the first page) and the end of loading.
 */
public interface GoodsListCallback extends GoodsCallback {
    void onGoodsLoaded(List<GoodsListResult.GoodsItem> items, boolean refresh);

    void onLoadFinished();
}
