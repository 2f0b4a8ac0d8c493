/*
 * Receives the finance flow summary response and stores it on the fragment. It then signals the
 * fragment's handler: message 2 after a success that has data, message 3 after an error.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.finance.model.PayTotalResponse;
import com.baidu.tuan.business.finance.model.PayTotalResponse.PayTotalData;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class FinanceFlowSummaryCallback extends BaseResponseCallback<PayTotalResponse> {
    final FinanceFlowFragment fragment;

    FinanceFlowSummaryCallback(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, PayTotalResponse payTotalResponse) {
        // The stored request reference is cleared on success and on error alike.
        this.fragment.summaryRequest = null;
        // A success with a null res keeps the old summary and sends no message.
        if (payTotalResponse.res != null) {
            this.fragment.summary = payTotalResponse.res;
            this.fragment.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        this.fragment.summaryRequest = null;
        // On error, the summary becomes a new PayTotalData instead of the previous totals.
        this.fragment.summary = new PayTotalData();
        this.fragment.handler.sendEmptyMessage(3);
    }
}
