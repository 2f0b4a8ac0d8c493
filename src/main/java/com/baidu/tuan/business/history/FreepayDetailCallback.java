/*
 * Drives the tip area of the free-pay detail screen around the record detail request. When the
 * request starts it shows a loading view. On success it hides the tip, stores the returned record
 * and refund hint, and asks the fragment to fill the views. On error it replaces the tip with a
 * message view whose retry sends the request again. Both outcomes clear detailRequest, so the
 * fragment no longer holds a finished request.
 */
package com.baidu.tuan.business.history;

import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.history.model.ConsumeFlowResponse;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class FreepayDetailCallback extends BaseResponseCallback<ConsumeFlowResponse> {
    final FreepayDetailFragment fragment;

    FreepayDetailCallback(FreepayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        View loadingView = PageTipViews.createLoadingView(fragment.getActivity());
        // If no loading view is created, the tip area is left as it was.
        if (loadingView != null) {
            fragment.showTipView(loadingView);
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ConsumeFlowResponse result) {
        fragment.showTipView(null);
        fragment.detailRequest = null;
        // A null res leaves detailRecord and refundHint unchanged, although the tip is already
        // hidden.
        if (result.res != null) {
            // An empty refundMsg is normalised to the empty string, so refundHint holds either
            // real text or "".
            if (!CommonUtils.isEmpty(result.res.refundMsg)) {
                fragment.refundHint = result.res.refundMsg;
            } else {
                fragment.refundHint = "";
            }

            fragment.detailRecord = result.res;
            fragment.fillRecordData();
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String msg) {
        super.onError(request, response, msg);
        fragment.detailRequest = null;
        // The retry listener is given this callback so that it can reach the fragment and call
        // requestRecordDetail.
        View errorView = PageTipViews.createTipView(fragment.getActivity(), null, msg, new FreepayDetailRetryListener(this), null);
        if (errorView != null) {
            fragment.showTipView(errorView);
        }
        // The hint is reset on error so that a refund message from an earlier load is not kept.
        fragment.refundHint = "";
    }
}
