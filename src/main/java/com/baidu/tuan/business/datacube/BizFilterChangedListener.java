package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.view.DataCubeFilterView;

/**
 * Keeps the chosen filter on the fragment and reloads the per-branch data. City and branch are
 * not part of this list's request.
 */
class BizFilterChangedListener implements DataCubeFilterView.OnFilterChangedListener {

    final DataBizFragment fragment;

    BizFilterChangedListener(DataBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(long busType, long dealId, long merchantId, long cityId, long startTime,
                                long endTime) {
        fragment.busType = busType;
        fragment.dealId = dealId;
        fragment.startTime = startTime;
        fragment.endTime = endTime;
        fragment.requestData();
    }
}
