/*
 * Handles the request that loads a promotion plan for MarketPlanDetailFragment: loading is shown
 * when it starts and hidden when it ends either way, and fragment.detailRequest is cleared on both
 * outcomes.
 */
package com.baidu.tuan.business.deal;

import com.baidu.tuan.business.deal.model.PromotionDetail;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Loads the promotion plan and shows it.
 */
class DetailCallback extends BaseResponseCallback<PromotionDetail> {
    final MarketPlanDetailFragment fragment;

    DetailCallback(MarketPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.showLoading(null);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, PromotionDetail result) {
        fragment.dismissLoading();
        fragment.detailRequest = null;
        // Only success replaces detailData; on error the earlier value stays and showDetail is not
        // run.
        fragment.detailData = result;
        fragment.showDetail();
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        super.onError(request, response, message);
        fragment.dismissLoading();
        fragment.detailRequest = null;
    }
}
