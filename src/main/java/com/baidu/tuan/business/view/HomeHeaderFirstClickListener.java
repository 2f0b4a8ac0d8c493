/*
 * On tap, broadcasts the deal type and name of the first item in the pager adapter's list. The
 * list must hold at least one item.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class HomeHeaderFirstClickListener implements View.OnClickListener {
    final HomeHeaderSumView.SumPagerAdapter owner;

    HomeHeaderFirstClickListener(HomeHeaderSumView.SumPagerAdapter sumpageradapter) {
        owner = sumpageradapter;
    }

    @Override
    public void onClick(View view) {
        owner.outer.sendDealTypeBroadcast(owner.items.get(0).dealType, owner.items.get(0).dealTypeName);
    }
}
