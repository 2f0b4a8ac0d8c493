package com.baidu.merchant.sv.ui.sv_wine.goods;

import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;

/**
 * Hears the wine shop's home page data.
 */
public interface GoodsCallback {
    void onGoodsLoaded(GoodsHomeData homeData);
}
