/*
 * Selects the goods tab: records it as the current tab, marks the tapped view as selected and
 * switches to the fragment tagged goods_tag, passing its log key.
 */
package com.baidu.merchant.sv.ui.sv_shop;

import android.view.View;

/**
 * The goods tab: shows the goods.
 */
class GoodsTabClickListener implements View.OnClickListener {
    final SVShopMainActivity activity;

    GoodsTabClickListener(SVShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current tab index is set before switchTab runs.
        activity.currentTabIndex = activity.homeTabIndex;
        v.setSelected(true);
        activity.switchTab(false, "goods_tag", "page_sv_wangshop_deal_list/tab");
    }
}
