/*
 * Delivers the outpay summary to OutpaySummaryRequester's listener when the response carries res
 * and the requester still has a fragment. Only onSuccess is overridden, so request start and
 * errors keep the base class behavior, and the listener hears nothing of failures.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.PayOutSummaryResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class SummaryCallback extends BaseResponseCallback<PayOutSummaryResponse> {
    final OutpaySummaryRequester requester;

    SummaryCallback(OutpaySummaryRequester outpaySummaryRequester) {
        this.requester = outpaySummaryRequester;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, PayOutSummaryResponse payOutSummaryResponse) {
        if (this.requester.fragment != null && payOutSummaryResponse.res != null) {
            this.requester.listener.onSummaryLoaded(payOutSummaryResponse.res);
        }
    }
}
