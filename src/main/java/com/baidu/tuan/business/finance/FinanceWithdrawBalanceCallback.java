/*
 * Handles the balance-detail request for FinanceWithdrawBalanceFragment. On start it shows a
 * cancelable loading dialog whose cancel reaches cancelBalanceRequest. On success or error it
 * closes the dialog and clears balanceRequest, so another request can be sent.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.finance.model.FirmDealResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * 余额请求回调
 */
class FinanceWithdrawBalanceCallback extends BaseResponseCallback<FirmDealResponse> {

    final FinanceWithdrawBalanceFragment fragment;

    FinanceWithdrawBalanceCallback(FinanceWithdrawBalanceFragment financeWithdrawBalanceFragment) {
        this.fragment = financeWithdrawBalanceFragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        this.fragment.showCancelableLoading(false, new FinanceWithdrawBalanceCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, FirmDealResponse firmDealResponse) {
        this.fragment.dismissLoading();
        this.fragment.balanceRequest = null;
        // The adapter is refilled only with a non-empty result; an empty or missing data array
        // leaves the old rows on screen.
        if (firmDealResponse.res != null && firmDealResponse.res.data != null && firmDealResponse.res.data.length > 0) {
            this.fragment.balanceAdapter.clear();
            this.fragment.balanceAdapter.addAll(firmDealResponse.res.data);
            this.fragment.balanceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        // The base error handling runs first, then the dialog closes and the request field is
        // cleared.
        super.onError(mapiRequest, mapiResponse, message);
        this.fragment.dismissLoading();
        this.fragment.balanceRequest = null;
    }
}
