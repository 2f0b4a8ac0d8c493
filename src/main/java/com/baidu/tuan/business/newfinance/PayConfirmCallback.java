/*
 * Handles the final payment confirmation request, showing a cancelable loading dialog while it
 * runs and then a toast. On success, the confirm button is hidden and the activity result is set
 * to RESULT_OK. Both outcomes clear pendingRequest, which leaves PayConfirmCancelListener nothing
 * to abort.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class PayConfirmCallback extends BaseResponseCallback<BaseResponse2>{
    final FinancePayDetailFragment fragment;

    PayConfirmCallback(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // Cancelling this dialog aborts the request through PayConfirmCancelListener.
        fragment.showCancelableLoading(false, new PayConfirmCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        fragment.pendingRequest = null;
        fragment.dismissLoading();
        ToastUtils.showCenterToastContext(fragment.getActivity(), result.info);
        // Hiding the button prevents a second confirmation from this page, and RESULT_OK tells the
        // caller the payment went through.
        fragment.confirmButton.setVisibility (View.GONE);
        fragment.getActivity().setResult(Activity.RESULT_OK);
        StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString(R.string.finance_pay_detail_fragment_stat_all_id),
                fragment.getString(R.string.finance_pay_detail_fragment_confirm_success_name));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        // On error confirmButton stays visible, so the confirm can be tried again.
        ToastUtils.showCenterToastContext(fragment.getActivity(), errMsg);
        // pendingRequest is cleared before dismissing, the same order as on success.
        fragment.pendingRequest = null;
        fragment.dismissLoading();
    }

}
