package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Logs which category tab was tapped; the pager turns to it by itself.
 */
class TabClickListener implements SmartTabLayout.OnTabClickListener {
    final GoodsWrapperFragment fragment;

    TabClickListener(GoodsWrapperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_deal_list/tab_" + position, 1, 0.0);
    }
}
