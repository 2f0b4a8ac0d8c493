/*
 * Receives the answer to the capital-account check started by FinanceRequestHelper and forwards it
 * to the helper's ProtocolListener. On success it passes the isNeedOpenCapital value, and on error
 * it calls onCancel. In both cases it then clears helper.capitalRequest, so the next check has no
 * finished request to abort.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.OpenCapitalResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class CapitalStatusCallback extends BaseResponseCallback<OpenCapitalResponse> {
    final FinanceRequestHelper helper;

    CapitalStatusCallback(FinanceRequestHelper financeRequestHelper) {
        this.helper = financeRequestHelper;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, OpenCapitalResponse openCapitalResponse) {
        // A null response or a null res calls no listener method, but the request field is still
        // cleared below.
        if (!(openCapitalResponse == null || openCapitalResponse.res == null)) {
            this.helper.protocolListener.onResult(openCapitalResponse.res.isNeedOpenCapital);
        }
        this.helper.capitalRequest = null;
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        this.helper.protocolListener.onCancel();
        this.helper.capitalRequest = null;
    }
}
