/*
 * Click handler that closes the pay detail page through the fragment's closePage.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class PayDetailSubmitListener implements View.OnClickListener {

	final FinancePayDetailFragment fragment;

	PayDetailSubmitListener(FinancePayDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		fragment.closePage();
	}
}
