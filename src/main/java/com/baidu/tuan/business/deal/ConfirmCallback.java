/*
 * Reacts to the request that submits a promotion plan decision, driving the loading indicator and
 * the owning fragment's request field. onRequestStart shows loading, and both success and error
 * hide it and clear fragment.confirmRequest so the field no longer refers to a finished request.
 * Only success also shows a toast, sets RESULT_OK and finishes the page.
 */
package com.baidu.tuan.business.deal;

import android.app.Activity;

import com.baidu.tuan.business.common.model.ConfirmResult;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * Submits the decision on a promotion plan; on success the page closes with RESULT_OK so the list
 * drops the plan.
 */
class ConfirmCallback extends BaseResponseCallback<ConfirmResult> {
    final MarketPlanDetailFragment fragment;

    ConfirmCallback(MarketPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.showLoading(null);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ConfirmResult result) {
        fragment.dismissLoading();
        fragment.confirmRequest = null;
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.market_submit_success);
        // RESULT_OK is set before finishing so the calling page receives it in onActivityResult.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.finishActivity();
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        super.onError(request, response, message);
        fragment.dismissLoading();
        fragment.confirmRequest = null;
    }
}
