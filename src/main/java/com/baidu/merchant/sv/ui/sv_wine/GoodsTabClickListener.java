package com.baidu.merchant.sv.ui.sv_wine;

import android.view.View;

/**
 * The goods tab: shows the goods, whose title (the city) can be tapped.
 */
class GoodsTabClickListener implements View.OnClickListener {
    final SVWineMainActivity activity;

    GoodsTabClickListener(SVWineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTab = activity.goodsTabIndex;
        v.setSelected(true);
        activity.onTabSwitched(true, "goods_tag", "page_sv_1919_deal_list/tab");
    }
}
