/*
 * Handles the life of a coupon refund request made by the coupon detail fragment. When the request
 * starts it shows a loading indicator whose cancel calls back into the fragment through
 * CouponRefundDismissListener. On success it logs the event, clears the fragment's cancelRequest,
 * shows a toast, sets the refund labels, and, when the server returns a record, marks the coupon
 * as refunded and redraws it. On error it either opens phone verification or shows the server
 * message in an alert kept on the fragment. The fragment's couponData, refundDialog and
 * cancelRequest are shared state that this callback writes.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.history.model.RefundResponse;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.nuomi.merchant.R;

class CouponRefundCallback extends BaseResponseCallback<RefundResponse> {
    final CouponDetailFragment fragment;

    CouponRefundCallback(CouponDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        // The dismiss listener is built with this callback so that it can reach the fragment if
        // the loading indicator is cancelled.
        fragment.showCancelableLoading(false, new CouponRefundDismissListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, RefundResponse result) {
        ActionLogManager.getInstance().logActionValue("page_history_detail_coupon/refund_click_suc", 1, 0.0);

        fragment.dismissLoading();
        // The reference is cleared once the request has finished, so the fragment no longer holds
        // a completed request.
        fragment.cancelRequest = null;
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.coupon_refund_succ);

        // A checkState of 1 passes the verified label as the first text. Any other state passes an
        // empty string there. The cancelled label is passed in both cases.
        if (fragment.couponData.checkState == 1) {
            fragment.setRefundResult(fragment.couponData.checkState, fragment.getString(R.string.history_already_verify_label), fragment.getString(R.string.history_already_cancel_label));
        } else {
            fragment.setRefundResult(fragment.couponData.checkState, "", fragment.getString(R.string.history_already_cancel_label));
        }
        // Without res, the labels above are still updated, but refundTime, refundState, the
        // success tip and the redraw are skipped.
        if (result.res != null) {
            fragment.couponData.refundTime = result.res.refundTime;
            fragment.couponData.refundState = 2;    // 退款成功
            fragment.refundSucTip.setVisibility(View.VISIBLE);
            fragment.fillCouponData();
        }

    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String msg) {
        fragment.dismissLoading();
        fragment.cancelRequest = null;
        // Error code 601 first shows the message in a bottom toast, then starts phone verification
        // with request code 0. Any other code goes to the alert dialog instead.
        if (response.getError().getCode() == 601) {
            ToastUtils.showBottomToastContext(fragment.getActivity(), msg);
            final Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "naCancelValidate", "122", "");
            fragment.startActivityForResult(intent, 0);
        } else {
            // The alert is created once and kept on the fragment, so later errors reuse it and
            // only swap the message. Back press cannot dismiss it, and its OK button has no
            // listener.
            if (fragment.refundDialog == null) {
                fragment.refundDialog = DialogFactory.createAlertDialog(fragment.getActivity());
                fragment.refundDialog.setCancelable(false);
                fragment.refundDialog.setPositiveButton(fragment.getString(R.string.dialog_ok), null);
            }

            fragment.refundDialog.setMessage(msg);
            fragment.refundDialog.show();
        }
    }
}
