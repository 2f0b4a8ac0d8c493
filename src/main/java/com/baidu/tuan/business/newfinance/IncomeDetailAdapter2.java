package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.RefundDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

/**
 * Rows of the income list of one payout: the deal, its verified and refunded counts and amounts.
 * Rows that open a detail (showDetailType 1) show an arrow.
 */
class IncomeDetailAdapter2 extends ListViewAdapter<RefundDetailResponse.RefundDetail> {
    final FinanceOutpayIncomeDetailFragment fragment;

    IncomeDetailAdapter2(FinanceOutpayIncomeDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, RefundDetailResponse.RefundDetail data) {
        FinanceOutpayIncomeDetailFragment.IncomeDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.finance_outpay_income_detail_item, null);
            holder = fragment.new IncomeDetailHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.income_item_arrow);
            holder.dateView = (TextView) convertView.findViewById(R.id.income_item_title);
            holder.statusView = (TextView) convertView.findViewById(R.id.income_item_count);
            holder.amountView = (TextView) convertView.findViewById(R.id.income_item_money);
            holder.takIdView = (TextView) convertView.findViewById(R.id.income_item_market);
            holder.timeView = (TextView) convertView.findViewById(R.id.income_item_marketing);
            convertView.setTag(holder);
        } else {
            holder = (FinanceOutpayIncomeDetailFragment.IncomeDetailHolder) convertView.getTag();
        }
        if (data != null) {
            holder.dateView.setText(CommonUtils.isEmpty(data.minTitle) ? "" : data.minTitle);
            holder.statusView.setText(fragment.getString(R.string.finance_outpay_income_count, data.useCount, data.cancelUseCount));
            holder.amountView.setText(fragment.getString(R.string.common_payment, CommonUtils.isEmpty(data.merMoney) ? "0" : data.merMoney));
            holder.takIdView.setText(fragment.getString(R.string.finance_outpay_income_market,
                    CommonUtils.isEmpty(data.marketMoney) ? "0" : data.marketMoney));
            holder.timeView.setText(fragment.getString(R.string.finance_outpay_income_marketing,
                    CommonUtils.isEmpty(data.marketingMoney) ? "0" : data.marketingMoney));
            holder.iconView.setVisibility(data.showDetailType == RefundDetailResponse.SHOW_DETAIL_TYPE ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }
}
