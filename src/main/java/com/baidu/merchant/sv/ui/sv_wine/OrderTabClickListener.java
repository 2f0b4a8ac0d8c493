package com.baidu.merchant.sv.ui.sv_wine;

import android.view.View;

/**
 * The orders tab: shows the orders; the title is not tappable there.
 */
class OrderTabClickListener implements View.OnClickListener {
    final SVWineMainActivity activity;

    OrderTabClickListener(SVWineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTab = activity.orderTabIndex;
        v.setSelected(true);
        activity.onTabSwitched(false, "order_tag", "page_sv_1919_order_list/tab");
    }
}
