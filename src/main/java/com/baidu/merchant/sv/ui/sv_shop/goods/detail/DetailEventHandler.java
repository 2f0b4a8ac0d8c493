/*
 * Stores the loaded goods on the activity, even when null, so goodsDetail matches the latest
 * answer delivered here.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;

/**
 * Fills the detail page with the loaded goods; no goods hides the content.
 */
class DetailEventHandler implements EventHandler {
    final GoodsDetailActivity activity;

    DetailEventHandler(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoodsLoaded(GoodsInfo goods) {
        activity.goodsDetail = goods;
        // Image, title, detail and service contact are filled only when updateContentVisibility
        // returns false.
        if (!activity.updateContentVisibility(goods)) {
            activity.loadImage(goods);
            activity.bindTitle(goods);
            activity.bindDetail(goods);
            activity.setupService(goods.serviceSupplier, goods.serviceSupplierPhone);
        }
    }
}
