/*
 * Callback for the delete-card request of FinancePhoneVerifyFragment. On start it shows a
 * cancelable loading dialog. On success it toasts, clears deleteCardRequest, sets RESULT_OK and
 * closes the page. On error it lets the base class run first, then hides loading and clears the
 * request.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class PhoneVerifyDeleteCardCallback extends BaseResponseCallback<BaseResponse2> {

	final FinancePhoneVerifyFragment fragment;

	PhoneVerifyDeleteCardCallback(FinancePhoneVerifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart(MapiRequest request) {
		super.onRequestStart(request);
		fragment.showCancelableLoading(false, new PhoneVerifyDeleteCardCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
		fragment.dismissLoading();
		ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.delete_bank_card_succ_tip);
		fragment.deleteCardRequest = null;
		// RESULT_OK is set before closePage, so the caller sees the deletion as a success when
		// this page goes away.
		fragment.getActivity().setResult(Activity.RESULT_OK);
		fragment.closePage();
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String errorInfo) {
		super.onError(request, response, errorInfo);
		fragment.dismissLoading();
		fragment.deleteCardRequest = null;
	}
}
