/*
 * Stores the income summary response on the fragment and tells its handler to redraw, using
 * message 2 on success and 3 on failure.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.IncomeSummaryResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class FinanceSummaryCallback extends BaseResponseCallback<IncomeSummaryResponse> {
    final FinanceIncomeFragment fragment;

    FinanceSummaryCallback(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, IncomeSummaryResponse result) {
        // The pending summary request is cleared on both paths, success or error.
        this.fragment.sumRequest = null;
        // A success without res keeps the previous summary and sends no message.
        if (result.res != null) {
            this.fragment.summary = result.res;
            this.fragment.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
        super.onError(request, response, errorMsg);
        this.fragment.sumRequest = null;
        // On error the summary becomes an empty data object rather than null, so later reads find
        // an object.
        this.fragment.summary = new IncomeSummaryResponse.IncomeSummaryData();
        this.fragment.handler.sendEmptyMessage(3);
    }
}
