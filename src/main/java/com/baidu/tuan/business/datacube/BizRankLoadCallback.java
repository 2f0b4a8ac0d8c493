/*
 * Drives the rank fragment's tip area from the filter-options load: the loading view on finish, no
 * tip view plus filter data on success, and an error view with a retry action on failure.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.datacube.model.FilterOptionsResponse;
import com.baidu.tuan.business.view.PageTipViews;

class BizRankLoadCallback
        implements
        ConditionLoader.ConditionCallback {

    final DataBizRankFragment rankFragment;

    BizRankLoadCallback(DataBizRankFragment fragment) {
        this.rankFragment = fragment;
    }

    @Override
    public void onFinish() {
        rankFragment
                .showTipView(PageTipViews.createLoadingView(rankFragment
                        .getActivity()));
    }

    @Override
    public void onResult(FilterOptionsResponse result) {
        rankFragment.showTipView(null);
        // The options go to the filter view together with the fragment's current deal type and
        // time filter id.
        rankFragment.filterView.setCubeData(
                result, rankFragment.dealType,
                rankFragment.filterTimeId);
    }

    @Override
    public void onError(String error) {
        // The retry listener reaches the fragment through this callback and calls its loadData.
        rankFragment
                .showTipView(PageTipViews.createTipView(rankFragment
                        .getActivity(), null, error,
                        new RetryClickListener(this), null));
    }
}
