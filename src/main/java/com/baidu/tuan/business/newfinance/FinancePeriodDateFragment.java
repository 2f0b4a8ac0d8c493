/*
 * Shows the settlement-cycle days passed in the opening intent as a single-choice list and returns
 * the one tapped. createContentView reads the serialized info and the current select_id, copies
 * the non-null cycle items into cycleList and gives them to DateAdapter, which puts a check icon
 * on the row whose dayNum equals selectedId. onItemClick sends the tapped SettleCycleItem back
 * under Intent.EXTRA_RETURN_RESULT with RESULT_OK and closes the page. The title-bar back button
 * closes the page without calling setResult here.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finance Period Date Fragment
 * 自动出款的周期日期选择页面
 */
public class FinancePeriodDateFragment extends BUFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    private DateAdapter adapter;

    /**
     * Deserialized from the "info" extra; only its settleCycleList is read.
     */
    private WithdrawInfoResponse.WithdrawInfoData periodInfo;

    /**
     * 当前选中的结算日期
     * -1,不用默认选择
     * 大于0,dayNum.
     */
    private int selectedId = -1;

    /**
     * list data
     */
    private List<WithdrawInfoResponse.SettleCycleItem> cycleList = new ArrayList<>();

    public FinancePeriodDateFragment() {
        // do nothing
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {

        View view = inflater.inflate(R.layout.finance_period_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        adapter = new DateAdapter(getContext());

        Intent intent = getActivity().getIntent();
        // periodInfo is dereferenced below without a check, so the caller must supply the "info"
        // extra.
        periodInfo = (WithdrawInfoResponse.WithdrawInfoData) intent.getSerializableExtra("info");
        // Without the extra, selectedId stays -1 and no row is checked unless an item's dayNum is
        // -1.
        selectedId = intent.getIntExtra("select_id", -1);

        // A null array leaves the list empty, and null entries are skipped so adapter positions
        // line up with real items.
        if (periodInfo.settleCycleList != null) {
            for (int i = 0; i < periodInfo.settleCycleList.length; i++) {
                WithdrawInfoResponse.SettleCycleItem item = periodInfo.settleCycleList[i];
                if (item != null) {
                    cycleList.add(item);
                }
            }
        }

        adapter.addAll(cycleList);
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * 自定义标题
     */
    @Override
    public TitleBarModel getSource() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) v.findViewById(R.id.title_name);
        titleName.setText(R.string.finance_bank_auto_remit_period_title);
        TextView leftButton = (TextView) v.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.finance_stat_back_id),
                        getString(R.string.finance_stat_back_name));
            }
        });
        v.findViewById(R.id.right_button).setVisibility(View.GONE);
        v.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(v);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageTag() {
        return "";
    }

    /**
     * Caches a row's value text, default-marker text and check icon so recycled rows skip
     * findViewById.
     */
    private class DateViewHolder {
        TextView valueText, defaultSymbol;
        ImageView checkIcon;

        public DateViewHolder(View convertView) {
            valueText = (TextView) convertView.findViewById(R.id.value);
            defaultSymbol = (TextView) convertView.findViewById(R.id.default_symbol);
            checkIcon = (ImageView) convertView.findViewById(R.id.check);
        }
    }

    /**
     * cycle adapter
     */
    private class DateAdapter extends ListViewAdapter<WithdrawInfoResponse.SettleCycleItem> {

        public DateAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View v, ViewGroup parent,
                                WithdrawInfoResponse.SettleCycleItem item) {
            WithdrawInfoResponse.SettleCycleItem model = item;
            DateViewHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.finance_common_choose_item, null);
                holder = new DateViewHolder(v);

                v.setTag(holder);
            } else {
                holder = (DateViewHolder) v.getTag();
            }
            holder.valueText.setText(model.dayName);
            // Every bind resets the marker and text colour, because a recycled row may carry
            // another item's state.
            holder.defaultSymbol.setVisibility(View.GONE);
            holder.valueText.setTextColor(getSafeResources().getColor(R.color.text_black_b2));
            // With selectedId 5, only the row whose dayNum is 5 shows the check, and every other
            // row hides it.
            if (model.dayNum == selectedId) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            return v;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The tapped item is returned whole under EXTRA_RETURN_RESULT; the caller reads its
        // fields, such as dayNum, from it.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, adapter.getItem(position));
        getActivity().setResult(Activity.RESULT_OK, intent);
        closePage();
    }
}
