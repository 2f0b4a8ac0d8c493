/*
 * Handles the request that opens the withdraw account from the home page. Success clears the
 * request reference, shows a toast, stores that the protocol is open, sets guideShown and reloads
 * the home data. Errors toast the message, dismiss the dialog and clear the request.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class FinanceOpenAccountCallback extends BaseResponseCallback<BaseResponse2> {
    final FinanceWithdrawHomeFragment fragment;

    FinanceOpenAccountCallback(FinanceWithdrawHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest r) {
        super.onRequestStart(r);
        this.fragment.showCancelableLoading(false, new FinanceOpenAccountCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest r,
            MapiResponse s, BaseResponse2 p) {
        this.fragment.protocolRequest = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.withdraw_open_succ_tip);
        BUApplication.getPreference().setNewFinanceHasOpenProtocol(true);
        // guideShown is read and reset by the home-data callback, which then opens the withdraw
        // page once.
        this.fragment.guideShown = true;
        this.fragment.loadHomeData();
    }

    @Override
    public void onError(MapiRequest r,
            MapiResponse s, String message) {
        ToastUtils.showCenterToastContext(this.fragment.getActivity(), message);
        this.fragment.dismissLoading();
        this.fragment.protocolRequest = null;
    }
}
