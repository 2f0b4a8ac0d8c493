/*
 * Broadcasts through the header view, when tapped, a deal type and name copied in at construction.
 * Later changes to the adapter's items do not change what it sends.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class HomeHeaderItemClickListener implements View.OnClickListener {
    final HomeHeaderSumView.SumPagerAdapter owner;
    final int dealType;
    final String dealTypeName;

    HomeHeaderItemClickListener(HomeHeaderSumView.SumPagerAdapter sumpageradapter, int dealType2, String s) {
        owner = sumpageradapter;
        dealType = dealType2;
        dealTypeName = s;
    }

    @Override
    public void onClick(View view) {
        owner.outer.sendDealTypeBroadcast(dealType, dealTypeName);
    }
}
