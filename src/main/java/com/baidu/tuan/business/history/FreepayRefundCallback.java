/*
 * Handles the free-pay refund request made by the detail fragment. When the request starts it
 * shows a cancelable loading indicator, and cancelling it aborts the pending request. Either
 * outcome dismisses the loading indicator, clears refundRequest and requests the record detail
 * again. Success shows a toast, logs the event, and passes labels for the current checkState to
 * setResultData. Errors read the code from the raw response body to choose between a toast, a
 * fallback failure text and phone verification.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class FreepayRefundCallback extends BaseResponseCallback<BaseResponse2> {
    final FreepayDetailFragment fragment;

    FreepayRefundCallback(FreepayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        // When the user cancels the loading indicator, FreepayRefundDismissListener aborts
        // refundRequest with the fragment's refundCallback.
        fragment.showCancelableLoading(false, new FreepayRefundDismissListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        fragment.dismissLoading();
        fragment.refundRequest = null;
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.freepay_apply_succ);
        // The detail is requested again after both outcomes, so the record is fetched anew after
        // every refund attempt.
        fragment.requestRecordDetail();

        ActionLogManager.getInstance().logActionValue("page_history_detail_freepay/refund_click_suc", 1, 0.0);

        // A checkState of 1 passes the verified label first. Other states pass an empty string
        // there. The refunded label is passed in both cases.
        if (fragment.detailRecord.checkState == 1) {
            fragment.setResultData(fragment.detailRecord.checkState, fragment.getString(R.string.history_already_verify_label), fragment.getString(R.string.history_already_refund_label));
        } else {
            fragment.setResultData(fragment.detailRecord.checkState, "", fragment.getString(R.string.history_already_refund_label));
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String msg) {
        fragment.dismissLoading();
        fragment.refundRequest = null;
        fragment.requestRecordDetail();

        // Without a response or a raw body, any error falls back to a toast of msg.
        if (response != null && response.getRawData() != null) {
            // The raw bytes are decoded with the platform default charset and parsed as
            // BaseResponse2 only to read its code.
            final BaseResponse2 resp = CommonUtils.fromJson2(BaseResponse2.class, new String(response.getRawData()));
            if (resp != null && resp.code == 500) {
                // For code 500 with an empty msg, the built-in failure text is shown instead of an
                // empty toast.
                if (CommonUtils.isEmpty(msg)) {
                    ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.freepay_apply_fail);
                } else {
                    ToastUtils.showCenterToastContext(fragment.getActivity(), msg);
                }
            } else if (resp != null && resp.code == 601) {
                // Code 601 shows msg in a toast, then starts phone verification with request code
                // 1.
                ToastUtils.showCenterToastContext(fragment.getActivity(), msg);
                final Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "naCancelValidate", "122", "");
                fragment.startActivityForResult(intent, 1);
            } else {
                ToastUtils.showCenterToastContext(fragment.getActivity(), msg);
            }
        } else {
            ToastUtils.showCenterToastContext(fragment.getActivity(), msg);
        }
    }
}
