/*
 * Binds settlement detail rows to a recycled list item view for the income detail fragment. A view
 * is inflated only when none is supplied; its child views are looked up once, stored in the
 * fragment's ViewHolder and saved as the view's tag. Each text field shows a fixed placeholder
 * string when the value is empty, and money values pass through the common_payment format string.
 * The description block is shown only when desc has text.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.SettlementDetailResponse.SettlementDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class IncomeDetailAdapter extends ListViewAdapter<SettlementDetail> {
    final FinanceIncomeDetailFragment fragment;

    IncomeDetailAdapter(FinanceIncomeDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent, SettlementDetail data) {
        FinanceIncomeDetailFragment.ViewHolder holder;
        // A recycled convertView already carries its holder, so the findViewById lookups run once
        // for each inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.finance_income_detail_item, null);
            // ViewHolder is an inner class, so it is created through the fragment instance.
            holder = this.fragment.new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.code_detail_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.flow_code);
            holder.amountView = (TextView) convertView.findViewById(R.id.code_order_id);
            holder.balanceView = (TextView) convertView.findViewById(R.id.code_detail_branch);
            holder.statusView = (TextView) convertView.findViewById(R.id.consume_user);
            holder.priceView = (TextView) convertView.findViewById(R.id.code_detail_pay_type);
            holder.remarkView = (TextView) convertView.findViewById(R.id.code_detail_pay_time);
            holder.countView = (TextView) convertView.findViewById(R.id.code_detail_price_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.code_detail_coupon_price);
            holder.timeView = (TextView) convertView.findViewById(R.id.code_detail_consume_price);
            holder.dateView = (TextView) convertView.findViewById(R.id.code_detail_marketing_title);
            holder.feeView = (TextView) convertView.findViewById(R.id.code_detail_merchant_price_title);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.code_remark_layout);
            holder.totalView = (TextView) convertView.findViewById(R.id.code_remark);
            convertView.setTag(holder);
        } else {
            // The tag cast needs every recycled view to come from this adapter.
            holder = (FinanceIncomeDetailFragment.ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // siteCode is passed through CommonUtils.insertSpaces before display.
            holder.nameView.setText(CommonUtils.insertSpaces(data.siteCode));
            // An orderId of zero counts as no order and shows the placeholder instead of the
            // number 0.
            holder.amountView.setText(data.orderId == 0 ? "\u65e0" : String.valueOf(data.orderId));
            // Money fields are tested for emptiness first; only a non-empty value is formatted
            // through common_payment.
            holder.timeView.setText(CommonUtils.isEmpty(data.marketMoney) ? "\u65e0" : this.fragment.getString(R.string.common_payment, new Object[]{data.marketMoney}));
            holder.statusView.setText(CommonUtils.isEmpty(data.phone) ? "\u65e0" : data.phone);
            holder.typeView.setText(CommonUtils.isEmpty(data.saleMoney) ? "\u65e0" : this.fragment.getString(R.string.common_payment, new Object[]{data.saleMoney}));
            holder.priceView.setText(CommonUtils.isEmpty(data.detailTypeDesc) ? "\u65e0" : data.detailTypeDesc);
            holder.countView.setText(CommonUtils.isEmpty(data.costMoney) ? "\u65e0" : this.fragment.getString(R.string.common_payment, new Object[]{data.costMoney}));
            holder.dateView.setText(CommonUtils.isEmpty(data.marketingMoney) ? "\u65e0" : this.fragment.getString(R.string.common_payment, new Object[]{data.marketingMoney}));
            holder.feeView.setText(CommonUtils.isEmpty(data.merMoney) ? "\u65e0" : this.fragment.getString(R.string.common_payment, new Object[]{data.merMoney}));
            holder.balanceView.setText(CommonUtils.isEmpty(data.merName) ? "\u65e0" : data.merName);
            holder.remarkView.setText(CommonUtils.isEmpty(data.useTime) ? "\u65e0" : data.useTime);
            // Visibility is set on both branches because a recycled row may still show the
            // previous item's description block.
            if (CommonUtils.isEmpty(data.desc)) {
                holder.detailLayout.setVisibility(View.GONE);
            } else {
                holder.totalView.setText(data.desc);
                holder.detailLayout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
