/*
 * Handles the autopay payment-confirm request of FinanceAutopayDetailFragment. On start it shows a
 * cancelable loading dialog wired to AutopayPaymentCancelListener. On error it toasts the server
 * message, clears the fragment's request and hides the dialog. On success it toasts a
 * confirmation, sets RESULT_OK on the host activity and finishes it, so the caller learns the
 * payment went through.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class AutopayPaymentCallback extends BaseResponseCallback<com.baidu.tuan.business.common.model.BaseResponse2> {

    final FinanceAutopayDetailFragment fragment;

    AutopayPaymentCallback(FinanceAutopayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final MapiRequest request, final MapiResponse response, final String message) {
        // The base-class handlers are not called in this class; the error message reaches the user
        // only through this toast.
        ToastUtils.showCenterToastContext(fragment.getActivity(), message);
        fragment.request = null;
        fragment.dismissLoading();
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        fragment.showCancelableLoading(false, new AutopayPaymentCancelListener(this));
    }

    @Override
    public void onSuccess(final MapiRequest request, final MapiResponse response, final BaseResponse2 response2) {
        fragment.request = null;
        fragment.dismissLoading();
        ToastUtils.showCenterToastContext(fragment.getActivity(), fragment.getSafeResources().getString(R.string.finance_outpay_payment_confirm));
        // setResult has to be called before finish so that the result reaches the calling
        // activity.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}
