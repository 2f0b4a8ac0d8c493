/*
 * Copies a new filter choice, including city and branch, onto DataDealFragment and reloads the
 * deal data. DataDealPageLoader then reads these fields.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.view.DataCubeFilterView;

/**
 * Keeps the chosen filter on the fragment and reloads the deal data.
 */
class DataDealFilterListener implements DataCubeFilterView.OnFilterChangedListener {

    final DataDealFragment fragment;

    DataDealFilterListener(DataDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(long busType, long dealId, long merchantId, long cityId, long startTime,
                                long endTime) {
        fragment.busType = busType;
        fragment.dealId = dealId;
        fragment.merchantId = merchantId;
        fragment.cityId = cityId;
        fragment.startTime = startTime;
        fragment.endTime = endTime;
        // All six values are stored first, so the reload's request sees the whole new filter and
        // no mix of old and new.
        fragment.loadData();
    }
}
