/*
 * Opens the settlement detail screen for a tapped deal row in the pay detail list. Only the
 * data-carrying callback acts; a plain click and a long click do nothing.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.nuomi.merchant.R;

class PayDetailItemClickListener implements ItemClickListener<PayInfoResponse.PayDealItem> {

	final FinancePayDetailFragment fragment;

	PayDetailItemClickListener(FinancePayDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {

	}

	@Override
	public void onItemClickWithData(AdapterView<?> parent, View view, int position, PayInfoResponse.PayDealItem data) {
		// Rows with no data, or whose isShowDetail is anything other than 1 (for example 0), are
		// ignored: no screen opens and no event is logged.
		if(data == null || data.isShowDetail != 1){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("bnm://settlementdetail"));
		intent.putExtra("DEAL_ID", data.dealId);
        intent.putExtra("TASK_ID", fragment.taskId);
        intent.putExtra("AUTOPAYTYPE", fragment.autoPayType);
		fragment.startActivity(intent);
		// Logged only after the screen has been started.
		StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_pay_detail_fragment_stat_all_id),fragment.getString(R.string.finance_pay_detail_fragment_click_list_item_name));

	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position) {

	}
}
