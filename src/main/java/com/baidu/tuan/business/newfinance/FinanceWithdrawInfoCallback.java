/*
 * Receives the withdraw home data. Both success and error dismiss the loading dialog, end any
 * pull-to-refresh and clear the fragment's homeRequest. On success with a res body it stores
 * whether money can be applied for, keeps the info on the fragment and redraws the page. It also
 * saves the bound phone, broadcasts a change action and, if guideShown is set, opens the withdraw
 * page. Errors hide the withdraw views instead.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import android.text.TextUtils;

class FinanceWithdrawInfoCallback extends
        BaseResponseCallback<com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse> {
    final FinanceWithdrawHomeFragment fragment;

    FinanceWithdrawInfoCallback(FinanceWithdrawHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest r,
            MapiResponse p, com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse s) {
        this.fragment.dismissLoading();
        if (this.fragment.pullToRefreshScrollView != null) {
            this.fragment.pullToRefreshScrollView.onRefreshComplete();
        }
        this.fragment.homeRequest = null;
        if (s.res != null) {
            // The flag is true only for a positive canApplyMoney; for example 0 or a negative
            // value stores false.
            BUApplication.getPreference().setTabFinanceCanWithdraw(s.res.canApplyMoney > 0);
            this.fragment.withdrawInfo = s.res;
            this.fragment.updateView();
            // An empty or null phone leaves the previously saved one in place.
            if (!TextUtils.isEmpty(s.res.phone)) {
                BUApplication.getPreference().setFinanceBindPhone(s.res.phone);
            }
            // The change broadcast goes out only after the status, phone and view are updated.
            Intent intent = new Intent();
            intent.setAction("com.nuomi.merchant.action_finance_withdraw_change");
            this.fragment.getActivity().sendBroadcast(intent);
            // guideShown is reset before opening, so a later refresh does not open the withdraw
            // page again.
            if (this.fragment.guideShown) {
                this.fragment.guideShown = false;
                this.fragment.openWithdrawPage();
            }
        }
    }

    @Override
    public void onError(MapiRequest r,
            MapiResponse p, String message) {
        super.onError(r, p, message);
        this.fragment.dismissLoading();
        if (this.fragment.pullToRefreshScrollView != null) {
            this.fragment.pullToRefreshScrollView.onRefreshComplete();
        }
        this.fragment.homeRequest = null;
        this.fragment.hideWithdrawViews();
    }
}
