/*
 * Handles the withdraw-info request that fills FinanceWithdrawFragment. When the response has a
 * res body, it stores the info and refreshes the views. It saves the can-withdraw flag and any
 * bound phone in preferences, and broadcasts the withdraw-change action that FinanceTabReceiver
 * turns into a red-dot update. Both outcomes end the pull-to-refresh and clear infoRequest, and an
 * error disables the home views.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.WithdrawResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * 提现信息请求回调
 */
class FinanceWithdrawInfoCallback extends BaseResponseCallback<WithdrawResponse> {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawInfoCallback(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, WithdrawResponse withdrawResponse) {
        this.fragment.dismissLoading();
        if (this.fragment.refreshScrollView != null) {
            this.fragment.refreshScrollView.onRefreshComplete();
        }
        this.fragment.infoRequest = null;
        if (withdrawResponse.res != null) {
            this.fragment.withdrawInfo = withdrawResponse.res;
            this.fragment.refreshViews();
            BUApplication.getPreference().setTabFinanceCanWithdraw(withdrawResponse.res.isShowButton());
            Intent intent = new Intent();
            intent.setAction("com.nuomi.merchant.action_finance_withdraw_change");
            this.fragment.getActivity().sendBroadcast(intent);
            // An empty phone leaves the stored phone unchanged.
            if (!CommonUtils.isEmpty(withdrawResponse.res.phone)) {
                BUApplication.getPreference().setFinanceBindPhone(withdrawResponse.res.phone);
            }
            // isAgreed is set by the open-account callback. It is cleared before gotoWithdrawPage,
            // so only the first info load after opening the account goes on to the withdraw page;
            // later refreshes do not.
            if (this.fragment.isAgreed) {
                this.fragment.isAgreed = false;
                this.fragment.gotoWithdrawPage();
            }
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        if (this.fragment.refreshScrollView != null) {
            this.fragment.refreshScrollView.onRefreshComplete();
        }
        this.fragment.infoRequest = null;
        this.fragment.disableHomeViews();
    }
}
