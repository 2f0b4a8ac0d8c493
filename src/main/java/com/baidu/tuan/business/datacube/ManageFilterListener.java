/*
 * Copies each changed filter value into the management fragment's shared query, then starts a
 * refreshing reload so the request factory reads the new values.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.view.DataCubeFilterView;

class ManageFilterListener implements DataCubeFilterView.OnFilterChangedListener {

    final DataManageFragment owner;

    ManageFilterListener(DataManageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFilterChanged(long busType, long dealId, long merchantId, long cityId, long startTime,
            long endTime) {
        owner.query.busType = busType;
        owner.query.dealId = dealId;
        owner.query.cityId = cityId;
        owner.query.merchantId = merchantId;
        owner.query.startTime = startTime;
        owner.query.endTime = endTime;

        // With no loader yet, only the query changes, and the next request built from it uses the
        // new values.
        if (owner.dataLoader != null) {
            owner.dataLoader.setRefreshing(true);
            owner.dataLoader.requestData();
        }
    }
}
