/*
 * Binds income detail rows into list views and reuses recycled views through a holder stored as
 * the view tag. A new view is inflated and its six child views are looked up once. Later calls
 * reuse the holder instead of searching the layout again. Each row shows the title, the use and
 * cancel counts, two money amounts in a shared payment format, and an arrow whose visibility
 * follows showDetailType.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.newfinance.settlement.RefundDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class IncomeDetailListAdapter extends ListViewAdapter<RefundDetailResponse.RefundDetail> {

	final FinanceOutpayIncomeDetailFragment fragment;

	IncomeDetailListAdapter(FinanceOutpayIncomeDetailFragment financeOutpayIncomeDetailFragment, Context context) {
		super(context);
		this.fragment = financeOutpayIncomeDetailFragment;
	}

	@Override
	public View getItemView(int i, View view, ViewGroup viewGroup, RefundDetailResponse.RefundDetail refundDetail) {
		FinanceOutpayIncomeDetailFragment.IncomeDetailHolder incomeDetailHolder;
		if (view == null) {
			view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.finance_outpay_income_detail_item_fragment, null);
			// The holder is an inner class of the fragment, so it is created through the fragment
			// instance.
			incomeDetailHolder = this.fragment.new IncomeDetailHolder();
			incomeDetailHolder.dateView = (TextView) view.findViewById(R.id.income_item_deal_name);
			incomeDetailHolder.amountView = (TextView) view.findViewById(R.id.income_item_check_count);
			incomeDetailHolder.statusView = (TextView) view.findViewById(R.id.income_item_refund_money);
			incomeDetailHolder.taskIdView = (TextView) view.findViewById(R.id.income_item_consume_money);
			incomeDetailHolder.timeView = (TextView) view.findViewById(R.id.income_item_pay_money);
			incomeDetailHolder.iconView = (ImageView) view.findViewById(R.id.income_arrow_more);
			view.setTag(incomeDetailHolder);
		} else {
			incomeDetailHolder = (FinanceOutpayIncomeDetailFragment.IncomeDetailHolder) view.getTag();
		}
		// A null item leaves whatever text the recycled view last showed.
		if (refundDetail != null) {
			incomeDetailHolder.dateView.setText(TextUtils.isEmpty(refundDetail.minTitle) ? "" : refundDetail.minTitle);
			incomeDetailHolder.amountView.setText(TextUtils.isEmpty(String.valueOf(refundDetail.useCount)) ? "" : String.valueOf(refundDetail.useCount));
			incomeDetailHolder.statusView.setText(TextUtils.isEmpty(String.valueOf(refundDetail.cancelUseCount)) ? "" : String.valueOf(refundDetail.cancelUseCount));
			// Money fields are strings. When present they are wrapped in the common_payment format
			// string, and otherwise the cell is blanked so no recycled text remains.
			incomeDetailHolder.taskIdView.setText(TextUtils.isEmpty(refundDetail.marketMoney) ? "" : this.fragment.getString(R.string.common_payment, refundDetail.marketMoney));
			incomeDetailHolder.timeView.setText(TextUtils.isEmpty(refundDetail.merMoney) ? "" : this.fragment.getString(R.string.common_payment, refundDetail.merMoney));
			// Type 1 shows the arrow and type 0 hides it. Any other value leaves the recycled
			// view's visibility as it was.
			if (refundDetail.showDetailType == 1) {
				incomeDetailHolder.iconView.setVisibility(View.VISIBLE);
			} else if (refundDetail.showDetailType == 0) {
				incomeDetailHolder.iconView.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
