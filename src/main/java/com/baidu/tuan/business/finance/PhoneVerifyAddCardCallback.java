/*
 * Callback for the add-card request of FinancePhoneVerifyFragment. On start it shows a cancelable
 * loading dialog. On success it returns the added card to the calling activity, with the account
 * number and holder name masked, and closes the page. On error it lets the base class handle the
 * error first, then hides loading and clears addCardRequest.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Intent;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.AccountIdResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class PhoneVerifyAddCardCallback extends BaseResponseCallback<AccountIdResponse> {

	final FinancePhoneVerifyFragment fragment;

	PhoneVerifyAddCardCallback(FinancePhoneVerifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart(MapiRequest request) {
		super.onRequestStart(request);
		fragment.showCancelableLoading(false, new PhoneVerifyAddCardCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, AccountIdResponse result) {
		fragment.dismissLoading();
		fragment.addCardRequest = null;
		ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.add_bank_card_succ_tip);
		// Without res, the success toast still shows, but no result is set and the page stays
		// open.
		if (result.res != null) {
			fragment.addCardInfo.accountId = result.res.accountId;
			// Before the card info leaves this screen, CommonUtils masks the account number
			// (passed with 4) and the holder name.
			fragment.addCardInfo.payAccountSimple = CommonUtils.maskTail(fragment.addCardInfo.payAccountSimple, 4);
			fragment.addCardInfo.accountName = CommonUtils.maskAllButLast(fragment.addCardInfo.accountName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The updated addCardInfo is sent back as the BUNDLE_ADD_CARD_INFO extra together with
			// RESULT_OK.
			intent.putExtra("BUNDLE_ADD_CARD_INFO", fragment.addCardInfo);
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.closePage();
		}
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String errorInfo) {
		super.onError(request, response, errorInfo);
		fragment.dismissLoading();
		fragment.addCardRequest = null;
	}
}
