package com.baidu.merchant.sv.ui.sv;

import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;

/**
 * Hears the shop's home page data: banners, the category tabs and the first tab's goods.
 */
public interface HomeView {
    void onDataLoaded(GoodsHomeData data);
}
