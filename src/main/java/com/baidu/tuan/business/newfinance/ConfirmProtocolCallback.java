/*
 * Receives the result of the protocol confirmation sent by FinanceRequestHelper and reports it
 * through the helper's WithdrawListener. It then clears helper.protocolRequest, so a later
 * requestProtocol has nothing stale to abort.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class ConfirmProtocolCallback extends BaseResponseCallback<BaseResponse2> {
    final FinanceRequestHelper helper;

    ConfirmProtocolCallback(FinanceRequestHelper financeRequestHelper) {
        this.helper = financeRequestHelper;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 baseResponse2) {
        // Only code 0 counts as success; any other code calls neither onOpenSucceeded nor
        // onOpenFailed.
        if (baseResponse2.code == 0) {
            this.helper.callback.onOpenSucceeded();
        }
        this.helper.protocolRequest = null;
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        // Network or server errors go through the base class first, then mark the opening as
        // failed.
        this.helper.callback.onOpenFailed();
        this.helper.protocolRequest = null;
    }
}
