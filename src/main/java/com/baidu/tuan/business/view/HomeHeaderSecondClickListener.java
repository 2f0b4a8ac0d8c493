/*
 * On tap, broadcasts the deal type and name of the second item in the pager adapter's list. The
 * list must hold at least two items.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class HomeHeaderSecondClickListener implements View.OnClickListener {
    final HomeHeaderSumView.SumPagerAdapter owner;

    HomeHeaderSecondClickListener(HomeHeaderSumView.SumPagerAdapter sumpageradapter) {
        owner = sumpageradapter;
    }

    @Override
    public void onClick(View view) {
        owner.outer.sendDealTypeBroadcast(owner.items.get(1).dealType, owner.items.get(1).dealTypeName);
    }
}
