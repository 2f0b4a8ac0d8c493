/*
 * Handles a tap on a record's final confirm control. It stores the row position as the fragment's
 * selectedIndex, starts the confirm for the record id, and logs the click.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class OutpayFinalConfirmClickListener implements View.OnClickListener {

	final FinanceOutpayFragment.OutpayRecordAdapter adapter;

	final int position;

	final long recordId;

	OutpayFinalConfirmClickListener(FinanceOutpayFragment.OutpayRecordAdapter outpayRecordAdapter, int position, long recordId) {
		this.adapter = outpayRecordAdapter;
		this.position = position;
		this.recordId = recordId;
	}

	@Override
	public void onClick(View view) {
		// This is set before confirmFinalPay so the success callback knows which row to update.
		this.adapter.fragment.selectedIndex = this.position;
		this.adapter.fragment.confirmFinalPay(this.recordId);
		ActionLogManager.getInstance().logActionValue("page_finance_pool_outpay/final_confirm_click", 1, 0.0d);
	}
}
