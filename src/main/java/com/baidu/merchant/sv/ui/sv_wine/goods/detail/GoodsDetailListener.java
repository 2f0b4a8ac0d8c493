package com.baidu.merchant.sv.ui.sv_wine.goods.detail;

import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;

/**
 * Hears the loaded goods detail (null when the server had none).
 */
public interface GoodsDetailListener {
    void onGoodsLoaded(GoodsInfo goodsInfo);
}
