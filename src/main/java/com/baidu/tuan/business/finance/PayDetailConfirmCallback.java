/*
 * Callback for the final-pay request of FinancePayDetailFragment. When the request starts, it
 * shows a loading dialog whose cancel goes through PayDetailConfirmCancelListener. On success it
 * clears finalPayRequest, hides loading, toasts the server's info text, hides the confirm button,
 * sets RESULT_OK and logs a statistics event. On error it toasts the error text and clears the
 * request.
 */
package com.baidu.tuan.business.finance;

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

class PayDetailConfirmCallback  extends BaseResponseCallback<BaseResponse2> {

	final FinancePayDetailFragment fragment;

	PayDetailConfirmCallback(FinancePayDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart(MapiRequest request) {
		fragment.showCancelableLoading(false, new PayDetailConfirmCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
		// With finalPayRequest cleared, a later cancel of the dialog has nothing to abort.
		fragment.finalPayRequest = null;
		fragment.dismissLoading();
		ToastUtils.showCenterToastContext(fragment.getActivity(), result.info);
        // Once the button is hidden, the payment cannot be confirmed a second time from this page.
        fragment.confirmPaymentButton.setVisibility(View.GONE);
        // The activity that started this one receives RESULT_OK when it returns.
        fragment.getActivity().setResult(Activity.RESULT_OK);
		StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString(R.string.finance_pay_detail_fragment_stat_all_id),
                fragment.getString(R.string.finance_pay_detail_fragment_confirm_success_name));
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String errorInfo) {
		ToastUtils.showCenterToastContext(fragment.getActivity(), errorInfo);
		fragment.finalPayRequest = null;
		fragment.dismissLoading();
	}
}
