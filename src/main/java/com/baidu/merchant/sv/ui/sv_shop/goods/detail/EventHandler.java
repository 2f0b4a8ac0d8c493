package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;

/**
 * Hears the goods detail the presenter loaded (null when the server sent none).
 */
public interface EventHandler {
    void onGoodsLoaded(GoodsInfo goods);
}
