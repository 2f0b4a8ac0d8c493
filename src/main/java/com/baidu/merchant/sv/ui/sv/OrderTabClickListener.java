package com.baidu.merchant.sv.ui.sv;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Logs which order tab was tapped; the pager turns to it by itself.
 */
class OrderTabClickListener implements SmartTabLayout.OnTabClickListener {
    final OrderFragment fragment;

    OrderTabClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_order_list/tab_" + position, 1, 0.0);
    }
}
