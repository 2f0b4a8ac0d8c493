package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.ui.sv_shop.goods.GoodsCallback;

/**
 * Hears the loaded goods detail.
 */
public interface EventHandler extends GoodsCallback {
    void onGoodsLoaded(GoodsInfo goodsInfo);
}
