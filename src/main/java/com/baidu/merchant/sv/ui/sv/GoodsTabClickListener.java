package com.baidu.merchant.sv.ui.sv;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Logs which category tab was tapped; the pager turns to it by itself.
 */
class GoodsTabClickListener implements SmartTabLayout.OnTabClickListener {
    final GoodsFragment fragment;

    GoodsTabClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_deal_list/tab_" + position, 1, 0.0);
    }
}
