/*
 * Shows a fixed list of income adjustment records passed in by the launching Intent.
 * createContentView sets up a PullToRefreshListView with pulling disabled, then reads the list
 * from the KEY_ADJUST_DATA extra and fills AdjustAdapter with it. Empty text fields in each row
 * are shown as "-". The title bar's back button gets a FinanceIncomeAdjustClickListener that holds
 * this fragment.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

import java.util.List;

/**
 * 收益调账详情
 *
 */
public class FinanceIncomeAdjustFragment extends BUFragment {
    private PullToRefreshListView listView;
    private FinanceIncomeAdjustFragment.AdjustAdapter adapter;
    /**
     * Taken from the KEY_ADJUST_DATA extra; it stays null when the extra is absent.
     */
    private List<IncomeDetailResponse.AdjustRecord> adjustList;

    private class AdjustViewHolder {
        TextView time;
        TextView totalMoney;
        TextView title;
        TextView type;
        TextView reason;
        View itemContainer;
    }

    private class AdjustAdapter extends ListViewAdapter<IncomeDetailResponse.AdjustRecord> {
        public AdjustAdapter(Context context) {
            super(context);
        }


        /**
         * Binds one AdjustRecord into a row, reusing a recycled view through its holder tag.
         * adjustTime and adjustMoney are set directly. The deal name, type and reason fall back to
         * "-" when empty.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, IncomeDetailResponse.AdjustRecord item) {
            AdjustViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_income_adjust, null);
                holder = new AdjustViewHolder();
                holder.itemContainer = convertView.findViewById(R.id.income_adjust_item_container);
                holder.time = (TextView) convertView.findViewById(R.id.income_adjust_time);
                holder.totalMoney = (TextView) convertView.findViewById(R.id.income_adjust_total_money);
                holder.title = (TextView) convertView.findViewById(R.id.income_adjust_title);
                holder.type = (TextView) convertView.findViewById(R.id.income_adjust_type);
                holder.reason = (TextView) convertView.findViewById(R.id.income_adjust_reason);
                convertView.setTag(holder);
            } else {
                holder = (AdjustViewHolder) convertView.getTag();
            }

            if (item != null) {
                holder.time.setText(item.adjustTime);
                holder.totalMoney.setText(getSafeResources().getString(R.string.common_payment,
                        item.adjustMoney));
                holder.title.setText(CommonUtils.isEmpty(item.dealName) ? "-" : item.dealName);
                holder.type.setText(CommonUtils.isEmpty(item.adjustTypeDesc) ? "-" : item.adjustTypeDesc);
                holder.reason.setText(CommonUtils.isEmpty(item.reason) ? "-" : item.reason);
            }

            return convertView;
        }
    }

    private void readArguments() {
        // The page is closed only when the extra exists but holds a null or empty list. When the
        // extra is missing entirely, the page stays open with an empty list.
        Intent intent = getActivity().getIntent();

        if (intent != null && intent.hasExtra("KEY_ADJUST_DATA")) {

            // An unchecked cast: the extra is trusted to be a List of AdjustRecord.
            adjustList = (List<IncomeDetailResponse.AdjustRecord>)
                    intent.getSerializableExtra("KEY_ADJUST_DATA");

            if (adjustList == null || adjustList.size() < 1) {
                closePage();
            }
        }
    }

    private void initListView(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.income_adjust_listview);

        // The divider comes from a color resource and is 20 pixels tall, so it acts as a
        // background-coloured gap between records.
        listView.getRefreshableView().setDivider(getSafeResources()
                .getDrawable(R.color.activity_bg));
        listView.getRefreshableView().setDividerHeight(20);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setupAdapter() {
        // A new adapter is created on every call. Any rows it already reports are cleared before
        // adjustList is added, so each setup starts from an empty adapter.
        adapter = new FinanceIncomeAdjustFragment.AdjustAdapter(getActivity());
        listView.setAdapter(adapter);

        if (adapter.getCount() > 0) {
            adapter.clear();
        }

        // A null or empty adjustList leaves the adapter empty and skips the notify call.
        if (adjustList != null && adjustList.size() > 0) {
            adapter.addAll(adjustList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.finance_income_adjust_fragment, container, false);

        // initListView must run before setupAdapter, which attaches the adapter to listView.
        // readArguments must also run before setupAdapter, which reads adjustList.
        initListView(rootView);

        readArguments();

        setupAdapter();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View mInflaterView = mInflater.inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) mInflaterView.findViewById(R.id.title_name))
                .setText(R.string.finance_income_adjust_detail_title);
        mInflaterView.findViewById(R.id.right_button).setVisibility(View.GONE);
        mInflaterView.findViewById(R.id.right_button_img)
                .setVisibility(View.GONE);
        TextView backButton = (TextView) mInflaterView
                .findViewById(R.id.left_button);
        backButton.setText("");
        backButton.setOnClickListener(new FinanceIncomeAdjustClickListener(this));
        TitleBarModel.Builder tb = new TitleBarModel.Builder();
        tb.setCustomView(mInflaterView);
        return tb.build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.finance_income_detail_adjust_log_title);
    }

    @Override
    protected String getPageTag() {

        return "page_finance_pool_adjust_detail";
    }
}
