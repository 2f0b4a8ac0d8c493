/*
 * Manages the tip area of the store card detail screen around its detail request. The request
 * start shows a loading view. Success hides the tip, stores the detail and redraws it. Failure
 * shows an error view with a retry button. Both outcomes clear detailRequest.
 */
package com.baidu.tuan.business.history;

import android.view.View;

import com.baidu.tuan.business.history.model.VerifyLogResponse;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class StoreCardDetailCallback extends BaseResponseCallback<VerifyLogResponse> {
    final StoreCardDetailFragment fragment;

    StoreCardDetailCallback(StoreCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        View loadingView = PageTipViews.createLoadingView(fragment.getActivity());
        if (loadingView != null) {
            fragment.showTipView(loadingView);
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, VerifyLogResponse result) {
        fragment.showTipView(null);
        fragment.detailRequest = null;

        // With a null res the tip is still hidden, but detail and the views keep their previous
        // values.
        if (result.res != null) {
            fragment.detail = result.res;
            fragment.bindDetail();
            // Runs after detail is set and bound, so it sees the new record.
            fragment.updateVerifyState();
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String msg) {
        fragment.detailRequest = null;
        // Retry goes through StoreCardDetailRetryListener to loadDetail. If no error view is
        // created, the current tip, possibly the loading view, stays in place.
        View errorView = PageTipViews.createTipView(fragment.getActivity(), null, msg, new StoreCardDetailRetryListener(this), null);
        if (errorView != null) {
            fragment.showTipView(errorView);
        }
    }
}
