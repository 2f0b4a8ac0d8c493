package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class PhoneVerifyWithdrawCallback extends BaseResponseCallback<BaseResponse2> {

	final FinancePhoneVerifyFragment fragment;

	PhoneVerifyWithdrawCallback(FinancePhoneVerifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart(MapiRequest request) {
		super.onRequestStart(request);
		fragment.showCancelableLoading(false, new PhoneVerifyWithdrawCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
		// The action is logged before any other step of the success path.
		ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/withdraw_confirm_succ", 1, 0.0);
		fragment.dismissLoading();
		fragment.withdrawRequest = null;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("bnm://withdrawdone"));
		intent.putExtra("BUNDLE_WITHDRAW_VALUE", fragment.withdrawValue);
		intent.putExtra("BUNDLE_ACCOUNTINFO", fragment.accountInfo);
		intent.putExtra("BUNDLE_CANEDITBANKACCOUNT", fragment.canEditBankAccount);
		// The done screen receives the withdraw value, the account info and the edit flag. This
		// page stays open, and the result for request code 10 comes back to the fragment.
		fragment.startActivityForResult(intent, 10);
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String errorInfo) {
		super.onError(request, response, errorInfo);
		fragment.dismissLoading();
		fragment.withdrawRequest = null;
	}
}
