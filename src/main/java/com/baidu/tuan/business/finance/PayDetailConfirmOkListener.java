/*
 * Handles the OK button of the pay confirmation dialog. It asks FinancePayDetailFragment to submit
 * the final payment, then logs a statistics event for the click. The event is logged whatever the
 * request's later outcome.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class PayDetailConfirmOkListener implements DialogInterface.OnClickListener {

	final FinancePayDetailFragment fragment;

	PayDetailConfirmOkListener(FinancePayDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.confirmFinalPay();
		StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString(R.string.finance_pay_detail_fragment_stat_all_id),
                fragment.getString(R.string.finance_pay_detail_fragment_click_confirm_dialog_ok_name));
	}
}
