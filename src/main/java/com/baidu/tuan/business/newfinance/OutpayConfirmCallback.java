/*
 * Tracks the final payment confirm request. It shows a cancelable loading dialog when the request
 * starts. On success or error it clears the fragment's confirmRequest and dismisses the loading
 * dialog. Success also updates the selected record in the adapter.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class OutpayConfirmCallback extends BaseResponseCallback<BaseResponse2> {

	final FinanceOutpayFragment fragment;

	OutpayConfirmCallback(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onRequestStart(MapiRequest mapiRequest) {
		// Cancelling this dialog aborts the request through OutpayConfirmCancelListener.
		this.fragment.showCancelableLoading(false, new OutpayConfirmCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 baseResponse) {
		this.fragment.confirmRequest = null;
		this.fragment.dismissLoading();
		ToastUtils.showCenterToastContext(this.fragment.getActivity(), this.fragment.getString(R.string.finance_outpay_payment_confirm));
		// An index of -1, or one at or past the adapter's count, leaves the rows unchanged. For
		// example, index 5 with 5 rows returns here.
		if (this.fragment.selectedIndex == -1 || this.fragment.selectedIndex >= this.fragment.adapter.getCount()) {
			return;
		}
		// Setting finalConfirmType to 1 and notifying the adapter redraws the row with its new
		// state.
		this.fragment.adapter.getItem(this.fragment.selectedIndex).finalConfirmType = 1;
		this.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
		ToastUtils.showCenterToastContext(this.fragment.getActivity(), message);
		this.fragment.confirmRequest = null;
		this.fragment.dismissLoading();
	}
}
