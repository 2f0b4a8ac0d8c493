/*
 * Click handler for the back control: it closes the phone verify page through the fragment's
 * closePage.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class PhoneVerifyBackListener implements View.OnClickListener {

	final FinancePhoneVerifyFragment fragment;

	PhoneVerifyBackListener(FinancePhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.closePage();
	}
}
