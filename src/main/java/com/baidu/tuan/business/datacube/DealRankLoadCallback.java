/*
 * Drives the deal rank fragment's tip view while the filter options load. It shows a loading view
 * on finish, clears the tip and fills the filter view on result, and shows an error tip that
 * reloads when clicked on error.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.datacube.model.FilterOptionsResponse;
import com.baidu.tuan.business.view.PageTipViews;

class DealRankLoadCallback implements ConditionLoader.ConditionCallback {

    final DataDealRankFragment owner;

    DealRankLoadCallback(DataDealRankFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFinish() {
        owner.showTipView(PageTipViews.createLoadingView(owner.getActivity()));
    }

    @Override
    public void onResult(FilterOptionsResponse result) {
        owner.showTipView(null);
        owner.filterView.setCubeData(result, owner.dealType, owner.filterTimeId);
    }

    @Override
    public void onError(String errorMsg) {
        // The retry listener receives this callback so it can reach the fragment through it.
        owner.showTipView(PageTipViews.createTipView(owner.getActivity(), null, errorMsg,
                new DealRankDialogListener(this), null));
    }
}
