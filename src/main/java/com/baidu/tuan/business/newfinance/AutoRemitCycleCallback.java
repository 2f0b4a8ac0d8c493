/*
 * Handles the request that changes the automatic remittance settlement cycle. The callback is
 * built with the chosen cycle item, so on success it can apply exactly that item to the fragment
 * through updateSettleCycle. On start it shows a cancelable loading dialog; on error it hides the
 * dialog and clears the fragment's request. On success it also logs two analytics events and shows
 * a toast.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class AutoRemitCycleCallback extends BaseResponseCallback<com.baidu.tuan.business.common.model.BaseResponse2> {

    final FinanceBankAutoRemitFragment fragment;
    /**
     * The cycle the user picked; it is applied to the fragment only after the server accepts the
     * change.
     */
    final WithdrawInfoResponse.SettleCycleItem item;

    AutoRemitCycleCallback(FinanceBankAutoRemitFragment fragment, WithdrawInfoResponse.SettleCycleItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onError(final MapiRequest request, final MapiResponse response, final String message) {
        super.onError(request, response, message);
        fragment.dismissLoading();
        fragment.request = null;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, new AutoRemitCancelListener(this));
    }

    @Override
    public void onSuccess(final MapiRequest request, final MapiResponse response, final BaseResponse2 response2) {
        // Analytics are logged before the loading dialog is dismissed; the event names for
        // StatHelper2 are read from string resources through the activity.
        ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw_home/set_cycle_success", 1, 0.0);
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getActivity().getString(R.string.finance_pool_withdraw_home_all_id), fragment.getActivity().getString(R.string.finance_pool_withdraw_home_set_cycle_success));
        fragment.dismissLoading();
        fragment.request = null;
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.finance_set_settlecyle_succ_tip);
        // Because the update comes last and only on success, the screen shows the new cycle only
        // after the server confirms it; on error the old cycle stays on screen.
        fragment.updateSettleCycle(item);
    }
}
