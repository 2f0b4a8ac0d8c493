/*
 * Forwards a tap on one deal type cell of the header sum grid to the header view's deal type
 * broadcast, passing that cell's type and name.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.datacube.model.ChartResponse;

class HomeHeaderDealClickListener implements View.OnClickListener {
    final HomeHeaderSumView.SumGridAdapter owner;
    final ChartResponse.BusTypeItem dealItem;

    HomeHeaderDealClickListener(HomeHeaderSumView.SumGridAdapter sumgridadapter, ChartResponse.BusTypeItem bustypeitem) {
        owner = sumgridadapter;
        dealItem = bustypeitem;
    }

    @Override
    public void onClick(View view) {
        owner.outer.sendDealTypeBroadcast(dealItem.dealType, dealItem.dealTypeName);
    }
}
