/*
 * Shows a loading indicator around OutpayDetailRequester's detail request and hands the decoded
 * detail to the requester's DetailListener. Each handler first checks the requester's fragment, so
 * with no fragment the response is dropped silently.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class DetailCallback extends BaseResponseCallback<PayDetailResponse> {
    final OutpayDetailRequester requester;

    DetailCallback(OutpayDetailRequester outpayDetailRequester) {
        this.requester = outpayDetailRequester;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        if (this.requester.fragment != null) {
            // Replaces the base start handling with a cancelable loading indicator, paired with a
            // DetailRequestCancelListener that holds this callback.
            this.requester.fragment.showCancelableLoading(false, new DetailRequestCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, PayDetailResponse payDetailResponse) {
        if (this.requester.fragment != null) {
            // Loading is dismissed before the listener runs and also when res is null, so the
            // indicator goes away whether or not detail data came back.
            this.requester.fragment.dismissLoading();
            if (payDetailResponse.res != null) {
                this.requester.listener.onDetailLoaded(payDetailResponse.res);
            }
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        if (this.requester.fragment != null) {
            // After the base error handling, the same dismissal as on success runs; the listener
            // is not called.
            this.requester.fragment.dismissLoading();
        }
    }
}
