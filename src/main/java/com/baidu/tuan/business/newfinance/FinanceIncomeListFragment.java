/*
 * Shows a read-only list of income flow entries handed over by the launching activity's intent,
 * with a time label taken from the intent's data URI. createContentView inflates the layout and
 * then calls init, loadData and updateData in that order. init finds the views and disables
 * pull-to-refresh, loadData fills incomeList and incomeTime from the intent, and updateData binds
 * them through a new IncomeListAdapter. Each row is drawn by the inner adapter, which caches its
 * subviews in an IncomeItemHolder tag and gives every bound row a click listener carrying that
 * row's item.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

import java.util.List;

public class FinanceIncomeListFragment extends BUFragment {

    private View rootView;
    private TextView incomeTimeView;
    private PullToRefreshListView listView;
    /**
     * Filled only by loadData from the serialized "KEY_INCOME_DATA" extra, so it stays null when
     * the intent has no such extra.
     */
    private List<IncomeDetailResponse.PreFlowInfo> incomeList;
    private IncomeListAdapter adapter;
    /**
     * Stays null unless the data URI carries a "KEY_INCOME_TIME" query parameter; updateData
     * writes it to the time label as it is.
     */
    String incomeTime;

    public FinanceIncomeListFragment() {
    }

    private void init() {
        this.incomeTimeView = (TextView) this.rootView.findViewById(R.id.income_time);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.income_detail_listview);
        this.listView.getRefreshableView().setDivider(null);
        // The whole list arrives at once through the intent, so pulling to refresh or load more is
        // switched off.
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void loadData() {
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("KEY_INCOME_DATA")) {
            this.incomeList = (List) intent.getSerializableExtra("KEY_INCOME_DATA");
            // A null or empty list closes the page, but the method does not return here, so the
            // URI below is still read.
            if (this.incomeList == null || this.incomeList.size() < 1) {
                closePage();
            }
        }

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // Uri.getQueryParameter throws on non-hierarchical URIs, which is why both
                    // reads sit inside the try; the value is fetched once to test and once to
                    // store.
                    if (uri.getQueryParameter("KEY_INCOME_TIME") != null) {
                        this.incomeTime = uri.getQueryParameter("KEY_INCOME_TIME");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void updateData() {
        // A new adapter is created and attached on each call, so the list never keeps rows from an
        // earlier binding.
        this.adapter = new IncomeListAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        if (this.adapter.getCount() > 0) {
            this.adapter.clear();
        }
        // With a null or empty incomeList the adapter is left empty and only the time label is
        // set.
        if (this.incomeList != null && this.incomeList.size() > 0) {
            this.adapter.addAll(this.incomeList);
            this.adapter.notifyDataSetChanged();
        }
        this.incomeTimeView.setText(this.incomeTime);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.finance_income_list_fragment, container, false);
        init();
        // loadData must run after init and before updateData: updateData uses the views found by
        // init and the fields loaded here.
        loadData();
        updateData();
        return this.rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar: the title text is set, both right-hand controls are hidden,
        // and the left button loses its text but gets a ReloadClickListener bound to this
        // fragment.
        View titlebarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titlebarView.findViewById(R.id.title_name)).setText(R.string.finance_income_list_title);
        titlebarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titlebarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) titlebarView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new ReloadClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titlebarView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_income_list_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_income_list";
    }

    class IncomeListAdapter extends ListViewAdapter<IncomeDetailResponse.PreFlowInfo> {

        final FinanceIncomeListFragment fragment = FinanceIncomeListFragment.this;
        public IncomeListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, IncomeDetailResponse.PreFlowInfo item) {
            FinanceIncomeListFragment.IncomeItemHolder holder;
            // Views are recycled: a new row is inflated and its holder stored as the tag only when
            // no convertView is offered; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_income_list_item, null);
                holder = new FinanceIncomeListFragment.IncomeItemHolder();
                holder.itemView = convertView.findViewById(R.id.income_list_item_layout);
                holder.dealNameView = ((TextView) convertView.findViewById(R.id.income_item_deal_name));
                holder.checkCountView = ((TextView) convertView.findViewById(R.id.income_item_check_count));
                holder.refundCountView = ((TextView) convertView.findViewById(R.id.income_item_refund_count));
                holder.consumeMoneyView = ((TextView) convertView.findViewById(R.id.income_item_consume_money));
                holder.payMoneyView = ((TextView) convertView.findViewById(R.id.income_item_pay_money));
                holder.arrowView = ((ImageView) convertView.findViewById(R.id.income_arrow_more));
                convertView.setTag(holder);
            } else {
                holder = (FinanceIncomeListFragment.IncomeItemHolder) convertView.getTag();
            }
            // A null item leaves a recycled row showing whatever the previous item put there.
            if (item != null) {
                holder.dealNameView.setText(item.minTitle);
                holder.checkCountView.setText(String.valueOf(item.useCount));
                holder.refundCountView.setText(String.valueOf(item.cancelUseCount));
                // Both money values go through the same common_payment format string with the raw
                // value as its only argument.
                holder.consumeMoneyView.setText(getString(R.string.common_payment, new Object[]{item.consumerMoney}));
                holder.payMoneyView.setText(getString(R.string.common_payment, new Object[]{item.merMoney}));
                // The listener is replaced on every bind, so a recycled row always points at the
                // item it currently shows.
                holder.itemView.setOnClickListener(new IncomeFlowClickListener(this, item));
            }
            return convertView;
        }
    }

    /**
     * Caches the subviews of one list row so getItemView runs findViewById only when it inflates a
     * new row.
     */
    private class IncomeItemHolder {
        View itemView;
        TextView dealNameView;
        TextView checkCountView;
        TextView refundCountView;
        TextView consumeMoneyView;
        TextView payMoneyView;
        ImageView arrowView;

        private IncomeItemHolder() {
        }
    }
}
