/*
 * Binds verification detail rows for the item detail list, one row per VerifyDetail. Views are
 * inflated on first use, and their thirteen child views are cached in the fragment's holder, which
 * is kept as the view tag. Recycled views reuse that holder. Each text cell shows the matching
 * detail value or an empty string. The remark container is made visible whenever an item is bound.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.newfinance.settlement.VerifyDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class IncomeItemDetailListAdapter extends ListViewAdapter<VerifyDetailResponse.VerifyDetail> {

	final FinanceOutpayIncomeItemDetailFragment fragment;

	IncomeItemDetailListAdapter(FinanceOutpayIncomeItemDetailFragment financeOutpayIncomeItemDetailFragment, Context context) {
		super(context);
		this.fragment = financeOutpayIncomeItemDetailFragment;
	}

	@Override
	public View getItemView(int i, View view, ViewGroup viewGroup, VerifyDetailResponse.VerifyDetail verifyDetail) {
		FinanceOutpayIncomeItemDetailFragment.ItemHolder itemHolder;
		if (view == null) {
			view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.finance_income_detail_item, null);
			// The holder type is an inner class of the fragment, so it is created through the
			// fragment instance.
			itemHolder = this.fragment.new ItemHolder();
			// Each holder field is bound to the view id on its line, and the bind step below
			// writes only through these holder fields. A layout change must therefore update these
			// lookups.
			itemHolder.titleView = (TextView) view.findViewById(R.id.flow_code);
			itemHolder.timeView = (TextView) view.findViewById(R.id.code_order_id);
			itemHolder.statusView = (TextView) view.findViewById(R.id.code_detail_consume_price);
			itemHolder.amountView = (TextView) view.findViewById(R.id.consume_user);
			itemHolder.nameView = (TextView) view.findViewById(R.id.code_detail_coupon_price);
			itemHolder.priceView = (TextView) view.findViewById(R.id.code_detail_pay_type);
			itemHolder.countView = (TextView) view.findViewById(R.id.code_detail_price_title);
			itemHolder.dateView = (TextView) view.findViewById(R.id.code_detail_marketing_title);
			itemHolder.noteView = (TextView) view.findViewById(R.id.code_detail_merchant_price_title);
			itemHolder.typeView = (TextView) view.findViewById(R.id.code_detail_branch);
			itemHolder.remarkView = (TextView) view.findViewById(R.id.code_detail_pay_time);
			itemHolder.container = (LinearLayout) view.findViewById(R.id.code_remark_layout);
			itemHolder.extraView = (TextView) view.findViewById(R.id.code_remark);
			view.setTag(itemHolder);
		} else {
			itemHolder = (FinanceOutpayIncomeItemDetailFragment.ItemHolder) view.getTag();
		}
		// A null item leaves the recycled view's previous text in place.
		if (verifyDetail != null) {
			itemHolder.titleView.setText(TextUtils.isEmpty(verifyDetail.siteCode) ? "" : verifyDetail.siteCode);
			itemHolder.timeView.setText(TextUtils.isEmpty(String.valueOf(verifyDetail.orderId)) ? "" : String.valueOf(verifyDetail.orderId));
			// These fields are strings. A null or empty value blanks the cell instead of leaving
			// text from a recycled row.
			itemHolder.statusView.setText(TextUtils.isEmpty(verifyDetail.marketMoney) ? "" : String.valueOf(verifyDetail.marketMoney));
			itemHolder.amountView.setText(TextUtils.isEmpty(verifyDetail.phone) ? "" : String.valueOf(verifyDetail.phone));
			itemHolder.nameView.setText(TextUtils.isEmpty(verifyDetail.saleMoney) ? "" : String.valueOf(verifyDetail.saleMoney));
			itemHolder.priceView.setText(TextUtils.isEmpty(verifyDetail.detailTypeDesc) ? "" : String.valueOf(verifyDetail.detailTypeDesc));
			itemHolder.countView.setText(TextUtils.isEmpty(verifyDetail.costMoney) ? "" : String.valueOf(verifyDetail.costMoney));
			itemHolder.dateView.setText(TextUtils.isEmpty(verifyDetail.marketingMoney) ? "" : String.valueOf(verifyDetail.marketingMoney));
			itemHolder.noteView.setText(TextUtils.isEmpty(verifyDetail.merMoney) ? "" : String.valueOf(verifyDetail.merMoney));
			itemHolder.typeView.setText(TextUtils.isEmpty(verifyDetail.merName) ? "" : String.valueOf(verifyDetail.merName));
			itemHolder.remarkView.setText(TextUtils.isEmpty(verifyDetail.useTime) ? "" : String.valueOf(verifyDetail.useTime));
			// The remark block is shown on every bound row, even when desc is empty and the remark
			// text is blank.
			itemHolder.container.setVisibility(View.VISIBLE);
			itemHolder.extraView.setText(TextUtils.isEmpty(verifyDetail.desc) ? "" : String.valueOf(verifyDetail.desc));
		}
		return view;
	}
}
