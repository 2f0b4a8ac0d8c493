/*
 * Handles taps on income detail list rows. A row whose showDetailType is 1 opens the item detail
 * screen through a VIEW intent that carries the deal id, title and task id. The plain click and
 * long click callbacks do nothing.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newfinance.settlement.RefundDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class IncomeDetailItemClickListener implements ItemClickListener<RefundDetailResponse.RefundDetail> {

	final FinanceOutpayIncomeDetailFragment fragment;

	IncomeDetailItemClickListener(FinanceOutpayIncomeDetailFragment financeOutpayIncomeDetailFragment) {
		this.fragment = financeOutpayIncomeDetailFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i) {
	}

	@Override
	public void onItemClickWithData(AdapterView<?> adapterView, View view, int i, RefundDetailResponse.RefundDetail refundDetail) {
		Intent intent;
		Bundle bundle;
		// Null rows and rows of any other showDetailType are ignored, which matches the arrow icon
		// the adapter shows only for type 1.
		if (refundDetail == null || refundDetail.showDetailType != 1) {
			return;
		}
		intent = new Intent("android.intent.action.VIEW");
		bundle = new Bundle();
		bundle.putLong("KEY_DEAL_ID", refundDetail.dealId);
		bundle.putString("KEY_MIN_TITLE", refundDetail.minTitle);
		bundle.putLong("KEY_TASK_ID", refundDetail.taskId);
		intent.putExtras(bundle);
		// The data URI, not a component name, chooses which screen handles the intent.
		intent.setData(Uri.parse("bnm://outpayincomeitemdetail"));
		this.fragment.startActivity(intent);
	}

	@Override
	public void onItemLongClick(AdapterView<?> adapterView, View view, int i) {
	}
}
