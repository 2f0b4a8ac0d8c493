/*
 * Handles the open-account request that is sent after the user agrees to the withdraw protocol. On
 * success it logs the event, clears openRequest, shows the success toast, sets isAgreed and asks
 * for the withdraw info again. FinanceWithdrawInfoCallback then sees isAgreed and moves on to the
 * withdraw page.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * 开户回调
 */
class FinanceWithdrawProtocolCallback extends BaseResponseCallback<BaseResponse2> {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawProtocolCallback(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        this.fragment.showCancelableLoading(false, new FinanceWithdrawProtocolCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 baseResponse2) {
        ActionLogManager.getInstance().logActionValue("page_finance_withdraw/agree_withdraw_protocol_succ", 1, 0.0d);
        this.fragment.openRequest = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.withdraw_open_succ_tip);
        this.fragment.isAgreed = true;
        // The loading dialog is not dismissed here; it stays open for the follow-up info request,
        // whose success dismisses it.
        this.fragment.requestWithdrawInfo();
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        // The server message is shown as a toast, and the base error handling is not called.
        ToastUtils.showCenterToastContext(this.fragment.getActivity(), message);
        this.fragment.dismissLoading();
        this.fragment.openRequest = null;
    }
}
