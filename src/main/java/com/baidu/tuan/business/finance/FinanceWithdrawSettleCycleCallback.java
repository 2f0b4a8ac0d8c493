/*
 * Handles the request that changes the settlement cycle. The item click listener sets the
 * fragment's settleCycle and dayNum before this request is sent, so on success the label shows
 * that new value. On error, settleCycle is reset from withdrawInfo, so the next pick is compared
 * with the cycle still stored there.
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
 * 设置结算周期回调
 */
class FinanceWithdrawSettleCycleCallback extends BaseResponseCallback<BaseResponse2> {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawSettleCycleCallback(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        this.fragment.showCancelableLoading(false, new FinanceWithdrawSettleCycleCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 baseResponse2) {
        ActionLogManager.getInstance().logActionValue("page_finance_withdraw/set_settle_cycle_succ", 1, 0.0d);
        this.fragment.dismissLoading();
        this.fragment.editCycleRequest = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.finance_set_settlecyle_succ_tip);
        // The label is set from the stored pick; the response body is not read.
        this.fragment.currentPeriodText.setText(this.fragment.settleCycle);
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        // The base error handling runs first. withdrawInfo must be non-null here, because the
        // reset reads its settleCycle.
        super.onError(mapiRequest, mapiResponse, message);
        this.fragment.dismissLoading();
        this.fragment.editCycleRequest = null;
        this.fragment.settleCycle = this.fragment.withdrawInfo.settleCycle;
    }
}
