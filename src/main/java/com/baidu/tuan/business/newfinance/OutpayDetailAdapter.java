/*
 * Binds PayTask items to rows of the balance detail list of FinanceOutpayBalanceDetailFragment. It
 * uses the view holder pattern: a row is inflated and its four text views looked up once, then the
 * holder is stored as the view's tag for reuse.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.PayTaskListResponse.PayTask;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class OutpayDetailAdapter extends ListViewAdapter<PayTask> {
    final FinanceOutpayBalanceDetailFragment fragment;

    OutpayDetailAdapter(FinanceOutpayBalanceDetailFragment financeOutpayBalanceDetailFragment, Context context) {
        super(context);
        this.fragment = financeOutpayBalanceDetailFragment;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup, PayTask payTask) {
        FinanceOutpayBalanceDetailFragment.BalanceDetailHolder balanceDetailHolder;
        if (view == null) {
            // Only a new row is inflated, with a null parent; recycled rows go straight to
            // binding.
            view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.finance_outpay_balance_detail_item, null);
            // BalanceDetailHolder is an inner class of the fragment, so it has to be created
            // through the fragment instance.
            balanceDetailHolder = this.fragment.new BalanceDetailHolder();
            // The holder fields are tied to these ids as written: timeView to order_id, nameView
            // to order_date, statusView to outpay_price and amountView to order_time.
            balanceDetailHolder.timeView = (TextView) view.findViewById(R.id.order_id);
            balanceDetailHolder.nameView = (TextView) view.findViewById(R.id.order_date);
            balanceDetailHolder.statusView = (TextView) view.findViewById(R.id.outpay_price);
            balanceDetailHolder.amountView = (TextView) view.findViewById(R.id.order_time);
            view.setTag(balanceDetailHolder);
        } else {
            balanceDetailHolder = (FinanceOutpayBalanceDetailFragment.BalanceDetailHolder) view.getTag();
        }
        if (payTask != null) {
            // When CommonUtils.isEmpty reports a value empty, an empty string is set, which also
            // clears text left on a recycled row. nameView shows payTime, timeView the taskId,
            // amountView payGapDesc and statusView amountMoney.
            balanceDetailHolder.nameView.setText(CommonUtils.isEmpty(payTask.payTime) ? "" : payTask.payTime);
            balanceDetailHolder.timeView.setText(CommonUtils.isEmpty(String.valueOf(payTask.taskId)) ? "" : String.valueOf(payTask.taskId));
            balanceDetailHolder.amountView.setText(CommonUtils.isEmpty(payTask.payGapDesc) ? "" : payTask.payGapDesc);
            balanceDetailHolder.statusView.setText(CommonUtils.isEmpty(payTask.amountMoney) ? "" : payTask.amountMoney);
        }
        return view;
    }
}
