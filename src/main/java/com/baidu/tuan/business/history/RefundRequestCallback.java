package com.baidu.tuan.business.history;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.history.model.RefundResponse;
import com.baidu.tuan.business.history.model.VerifyLogResponse.VerifyLogItem;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

import android.content.Intent;

/**
 * Handles the result of the store card refund request. While the request runs it shows a
 * cancelable loading dialog. On success it shows a toast, reloads the detail and marks this card
 * and its related records as refunded. It also sets the activity result labels from the check
 * state. On error it either opens phone verification for code 601 or shows the error in a reusable
 * dialog.
 */
class RefundRequestCallback extends BaseResponseCallback<RefundResponse> {
	final StoreCardDetailFragment fragment;
	
	RefundRequestCallback(StoreCardDetailFragment fr) {
		fragment = fr;
	}

	@Override
	public void onRequestStart(MapiRequest request) {
		super.onRequestStart(request);
        // Cancelling this dialog makes RefundRequestCancelListener abort the fragment's
        // refundRequest.
        fragment.showCancelableLoading(false, new RefundRequestCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, RefundResponse result) {
	    fragment.dismissLoading();
        // The field is cleared on success and on error, so a later cancel does not abort a
        // finished request.
        fragment.refundRequest = null;
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.freepay_apply_succ);
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/refund_click_suc", 1, 0.0);
        // The detail is reloaded only when the response has a body. The marks below use the detail
        // that is loaded now.
        if (result.res != null) {
            fragment.loadDetail();
        }
        // Marks this card and every non-null related record as refunded for the record list.
        StoreCardRefundManager.getInstance().markRefunded(fragment.detail.aggId);
        if (fragment.detail.relationData != null && fragment.detail.relationData.length > 0) {
            for (VerifyLogItem item : fragment.detail.relationData) {
                if (item != null) {
                    StoreCardRefundManager.getInstance().markRefunded(item.aggId);
                }
            }
        }
        
        // checkState 1 yields both labels. Any other value passes an empty verify label.
        if (fragment.detail.checkState == 1) {
            // already verified: show the verify label and the refund label
            fragment.setActivityResult(fragment.detail.checkState,
                    fragment.getString(R.string.history_already_verify_label),
                    fragment.getString(R.string.history_already_refund_label));
        } else {
            // not verified: show only the refund label
            fragment.setActivityResult(fragment.detail.checkState, "",
                    fragment.getString(R.string.history_already_refund_label));
        }
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String errMsg) {
	    fragment.dismissLoading();
        fragment.refundRequest = null;
        // Error code 601 leads to phone verification, opened with request code 2. The generic
        // error dialog is skipped.
        if (response.getError().getCode() == 601) {
            // phone not verified, open the phone verification page
            ToastUtils.showBottomToastContext(fragment.getActivity(), errMsg);
            Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "naCancelValidate", "122",
                    "");
            fragment.startActivityForResult(intent, 2);
            return;
        }
        
        // One dialog is created lazily and reused. Later errors only replace its message.
        if (fragment.refundDialog == null) {
            fragment.refundDialog = DialogFactory.createAlertDialog(fragment.getActivity());
            fragment.refundDialog.setCancelable(false);
            fragment.refundDialog.setPositiveButton(fragment.getString(R.string.dialog_ok), null);
        }
        fragment.refundDialog.setMessage(errMsg);
        fragment.refundDialog.show();
	}

}
