package com.baidu.merchant.sv.ui.sv_shop;

import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.ui.sv_shop.goods.ShopDataCallback;

/**
 * The home page data fills the goods tab: a new goods fragment the first time, the shown one
 * refreshed after that.
 */
class MainShopDataCallback implements ShopDataCallback {
    final SVShopMainActivity activity;

    MainShopDataCallback(SVShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShopDataLoaded(GoodsHomeData shopData) {
        boolean shown = activity.getSupportFragmentManager().findFragmentByTag("goods_tag") != null;
        activity.shopData = shopData;
        activity.refreshGoods();
        if (!shown) {
            activity.showGoodsFragment();
        }
    }
}
