/*
 * Receives the loaded outpay summary and hands it to the fragment for display. A null summary is
 * dropped, and this listener leaves the shown summary untouched.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.PayOutSummaryResponse;

class OutpaySummaryLoadListener implements OutpaySummaryRequester.SummaryListener {

	final FinanceOutpayFragment fragment;

	OutpaySummaryLoadListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onSummaryLoaded(PayOutSummaryResponse.PayOutSummaryData payOutSummaryData) {
		if (payOutSummaryData == null) {
			return;
		}
		this.fragment.showSummary(payOutSummaryData);
	}
}
