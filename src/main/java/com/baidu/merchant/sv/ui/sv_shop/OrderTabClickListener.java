/*
 * Switches the shop to the orders tab by recording the order tab index as current, marking the
 * tapped view selected, then asking the activity to switch.
 */
package com.baidu.merchant.sv.ui.sv_shop;

import android.view.View;

/**
 * The orders tab: shows the orders.
 */
class OrderTabClickListener implements View.OnClickListener {
    final SVShopMainActivity activity;

    OrderTabClickListener(SVShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTabIndex = activity.orderTabIndex;
        v.setSelected(true);
        activity.switchTab(false, "order_tag", "page_sv_wangshop_order_list/tab");
    }
}
