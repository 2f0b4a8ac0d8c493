/*
 * Opens the detail for one pay record when its row is clicked. The record is captured when this
 * listener is created, not looked up by position at click time.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.PayRecordResponse;

class OutpayRecordClickListener implements View.OnClickListener {

	final FinanceOutpayFragment.OutpayRecordAdapter adapter;

	final PayRecordResponse.PayRecord record;

	OutpayRecordClickListener(FinanceOutpayFragment.OutpayRecordAdapter outpayRecordAdapter, PayRecordResponse.PayRecord payRecord) {
		this.adapter = outpayRecordAdapter;
		this.record = payRecord;
	}

	@Override
	public void onClick(View view) {
		this.adapter.openDetail(this.record);
	}
}
