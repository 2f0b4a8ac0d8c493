/*
 * Copies a filter change from the data cube filter view into the rank fragment's query (business
 * type, deal id, start and end dates) and then asks the fragment's loader to reload.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.view.DataCubeFilterView;

class BizRankFilterListener implements DataCubeFilterView.OnFilterChangedListener {

    final DataBizRankFragment rankFragment;

    BizRankFilterListener(DataBizRankFragment fragment) {
        this.rankFragment = fragment;
    }

    @Override
    public void onFilterChanged(long bizType, long dealId, long cityId,
            long merchantId, long startDate, long endDate) {
        rankFragment.query.busType = bizType;
        rankFragment.query.dealId = dealId;
        rankFragment.query.startTime = startDate;
        rankFragment.query.endTime = endDate;
        // Without a loader only the query changes, and the next request built from it carries the
        // new values.
        if (rankFragment.dataLoader != null) {
            rankFragment.dataLoader.setRefreshing(true);
            rankFragment.dataLoader.requestData();
        }

    }

}
