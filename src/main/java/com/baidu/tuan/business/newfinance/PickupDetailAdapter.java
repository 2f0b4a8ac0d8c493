/*
 * Binds each withdrawal record of the pickup detail list to a row showing its price, pay time,
 * task id and account.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.newfinance.settlement.WithdrawRecordResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class PickupDetailAdapter extends ListViewAdapter<WithdrawRecordResponse.WithdrawRecord> {
    final FinanceOutpayPickupDetailFragment fragment;

    PickupDetailAdapter(FinanceOutpayPickupDetailFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup, WithdrawRecordResponse.WithdrawRecord withdrawRecord) {
        // Rows are recycled. A row is inflated only when view is null, and its TextViews are
        // looked up once and kept in a PickupItemHolder stored as the tag. Reused rows read the
        // holder back from that tag.
        FinanceOutpayPickupDetailFragment.PickupItemHolder holder;
        if (view == null ){
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.finance_outpay_pickup_detail_item, null);
            // PickupItemHolder is an inner class of the fragment, so it is created through the
            // fragment instance.
            holder = fragment.new PickupItemHolder();
            holder.titleView = (TextView)view.findViewById(R.id.pickup_item_price);
            holder.timeView = (TextView)view.findViewById(R.id.pickup_time);
            // The view ids differ from the holder field names. amountView is the order_id view and
            // shows the task id, and statusView is the card_no view and shows the account.
            holder.amountView = (TextView)view.findViewById(R.id.order_id);
            holder.statusView = (TextView)view.findViewById(R.id.card_no);
            view.setTag(holder);
        } else
            holder = (FinanceOutpayPickupDetailFragment.PickupItemHolder)view.getTag();
        if (withdrawRecord != null){
            // An empty amount, time or account sets "" so that a reused row drops its old text.
            // The amount is formatted through the finance_cashpool_price string with amountMoney
            // as its argument.
            holder.titleView.setText(TextUtils.isEmpty(withdrawRecord.amountMoney) ? "" : fragment.getString (R.string.finance_cashpool_price, withdrawRecord.amountMoney));
            holder.timeView.setText(TextUtils.isEmpty(withdrawRecord.payTime) ? "" : withdrawRecord.payTime);
            holder.amountView.setText(TextUtils.isEmpty(String.valueOf(withdrawRecord.taskId)) ? "" : String.valueOf(withdrawRecord.taskId));
            holder.statusView.setText(TextUtils.isEmpty(withdrawRecord.account) ? "" : withdrawRecord.account);
        }
        return view;
    }
}
