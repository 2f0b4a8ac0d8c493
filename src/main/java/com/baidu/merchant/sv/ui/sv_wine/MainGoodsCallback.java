package com.baidu.merchant.sv.ui.sv_wine;

import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsCallback;

/**
 * The home page data fills the goods tab: a new goods fragment the first time, the shown one
 * refreshed after that.
 */
class MainGoodsCallback implements GoodsCallback {
    final SVWineMainActivity activity;

    MainGoodsCallback(SVWineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoodsLoaded(GoodsHomeData homeData) {
        boolean shown = activity.getSupportFragmentManager().findFragmentByTag("goods_tag") != null;
        activity.pageData = homeData;
        activity.refreshGoods();
        if (!shown) {
            activity.showGoodsFragment();
        }
    }
}
