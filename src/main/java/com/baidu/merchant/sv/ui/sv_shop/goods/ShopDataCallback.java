package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;

/**
 * Hears the web shop's home page data.
 */
public interface ShopDataCallback {
    void onShopDataLoaded(GoodsHomeData shopData);
}
