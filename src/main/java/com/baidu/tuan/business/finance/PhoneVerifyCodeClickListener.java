/*
 * Submits the phone verification only when the SMS code view exists and its validateInput check
 * passes. Otherwise the click does nothing.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class PhoneVerifyCodeClickListener implements View.OnClickListener {

	final FinancePhoneVerifyFragment fragment;

	PhoneVerifyCodeClickListener(FinancePhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.smsCodeView != null && fragment.smsCodeView.validateInput()) {
			fragment.submitVerification();
		}
	}
}
