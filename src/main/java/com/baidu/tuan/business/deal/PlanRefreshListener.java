/*
 * Handles the request that loads a deal plan for DealPlanDetailFragment, showing loading at start,
 * hiding it at the end and clearing fragment.request on both outcomes.
 */
package com.baidu.tuan.business.deal;

import com.baidu.tuan.business.deal.model.DealPlanResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Loads the plan to confirm and shows it.
 */
class PlanRefreshListener extends BaseResponseCallback<DealPlanResponse> {
    final DealPlanDetailFragment fragment;

    PlanRefreshListener(DealPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.showLoading(null);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, DealPlanResponse result) {
        fragment.dismissLoading();
        fragment.request = null;
        // result.res is passed as is, so showPlanDetail receives null when the response has no
        // res.
        fragment.showPlanDetail(result.res);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        // On error showPlanDetail is not called.
        super.onError(request, response, message);
        fragment.dismissLoading();
        fragment.request = null;
    }
}
