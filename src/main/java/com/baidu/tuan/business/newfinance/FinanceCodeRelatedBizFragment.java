/*
 * Lists the related-business entries for a coupon detail. Callers build the launching Intent with
 * createIntent, which wraps the item array and a source label in one Serializable extra and
 * targets a bnm URI. createContentView reads that extra back from the Activity's Intent and copies
 * the non-null items into relatedBizList. When a source label is present, it also logs a
 * statistics event. It then hands the list to RelatedBizAdapter on a plain ListView.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对账-券详情-相关其他业务
 *
 */
public class FinanceCodeRelatedBizFragment extends BUFragment {
    private ListView listView;
    private RelatedBizAdapter adapter;
    /**
     * Filled by readArguments; it stays null when the Intent has no extras at all, and is an empty
     * list when the extras hold no usable items.
     */
    private List<ConsumeOrderResponse.RelatedBizItem> relatedBizList;
    private View rootView;

    /**
     * Lets the item array and the source label travel together as one Serializable value under
     * KEY_RELATED_BIZ.
     */
    private static class RelatedBizArgs implements Serializable {
        ConsumeOrderResponse.RelatedBizItem[] beans;

        /**
         * 来自哪里
         */
        String from;
    }

    public static Intent createIntent(ConsumeOrderResponse.RelatedBizItem[] beans, String from) {

        RelatedBizArgs args = new RelatedBizArgs();

        args.beans = beans;
        args.from = from;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(FinanceCodeRelatedBizFragment.KEY_RELATED_BIZ, args);
        intent.setData(Uri.parse("bnm://finrelatedbiz"));
        return intent;
    }


    /**
     * Reads the RelatedBizArgs back from the Activity's Intent and copies its items into
     * relatedBizList. A null array or a null args object gives an empty list.
     */
    private void readArguments() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                relatedBizList = new ArrayList<ConsumeOrderResponse.RelatedBizItem>();

                RelatedBizArgs args = (RelatedBizArgs) extras.getSerializable(KEY_RELATED_BIZ);

                if (args != null && args.beans != null && args.beans.length > 0) {
                    for (ConsumeOrderResponse.RelatedBizItem item : args.beans) {
                        // Null entries are skipped; for example, an array of [a, null, b] gives a
                        // list of two items.
                        if (item != null) {
                            relatedBizList.add(item);
                        }
                    }
                }
                // The statistics event is sent only when a source label was given, and that label
                // is formatted into the event text.
                if (args != null && !CommonUtils.isEmpty(args.from)) {

                    StatHelper2.onEvent(BUApplication.getInstance2(),
                            getSafeResources().getString(R.string.related_biz_fragment_stat_all_id),
                            getSafeResources().getString(R.string.related_biz_fragment_click_related_biz, args.from));
                }


            }
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Passes relatedBizList straight into the adapter, so readArguments must run first.
        listView = (ListView) rootView.findViewById(R.id.related_biz_list);
        adapter = new RelatedBizAdapter(getActivity());
        adapter.addAll(relatedBizList);
        listView.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_related_biz_fragment, container, false);

        // Reading comes before list setup because initListView consumes relatedBizList.
        readArguments();
        initListView();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View mInflaterView = mInflater.inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) mInflaterView.findViewById(R.id.title_name))
                .setText(R.string.freepay_related_biz_title);
        mInflaterView.findViewById(R.id.right_button).setVisibility(View.GONE);
        mInflaterView.findViewById(R.id.right_button_img)
                .setVisibility(View.GONE);
        TextView backButton = (TextView) mInflaterView
                .findViewById(R.id.left_button);
        backButton.setText("");
        backButton.setOnClickListener(new RelatedBizCloseListener(this));
        TitleBarModel.Builder tb = new TitleBarModel.Builder();
        tb.setCustomView(mInflaterView);
        return tb.build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().
                getString(R.string.finance_relative_code_detail_pagename);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_biz_relative";
    }

    //静态常量
    private static final String KEY_RELATED_BIZ = "RELATED_BIZ";

    private class RelatedBizViewHolder {
        TextView code;
        TextView dealTitle;
        TextView consumePrice;
        TextView price;
        TextView bizName;
        TextView statusText;
    }

    /**
     * 相关业务适配器
     */
    private class RelatedBizAdapter extends ListViewAdapter<ConsumeOrderResponse.RelatedBizItem> {

        public RelatedBizAdapter(Context context) {
            super(context);
        }

        /**
         * Binds one RelatedBizItem into a row. The view is reused through its holder tag, and a
         * new one is inflated only when none is recycled. The coupon code goes through
         * CommonUtils.insertSpaces, amounts use common_payment, and empty values become an empty
         * string. The business name and status are always formatted into their label strings, even
         * when empty.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, ConsumeOrderResponse.RelatedBizItem item) {
            RelatedBizViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.finance_code_related_biz_item, null);

                holder = new RelatedBizViewHolder();

                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.dealTitle = (TextView) convertView.findViewById(R.id.deal_title);
                holder.consumePrice = (TextView) convertView.findViewById(R.id.code_detail_consume_price);
                holder.price = (TextView) convertView.findViewById(R.id.code_detail_price);
                holder.bizName = (TextView) convertView.findViewById(R.id.biz_name);
                holder.statusText = (TextView) convertView.findViewById(R.id.code_status);

                convertView.setTag(holder);
            } else {
                holder = (RelatedBizViewHolder) convertView.getTag();
            }

            // A null item leaves the row's views unchanged.
            if (item != null) {
                holder.code.setText(CommonUtils.isEmpty(item.couponCode) ? "" :
                        CommonUtils.insertSpaces(item.couponCode));
                holder.dealTitle.setText(item.dealName);
                holder.consumePrice.setText(CommonUtils.isEmpty(item.marketMoney) ? "" :
                        getSafeResources().getString(R.string.common_payment, item.marketMoney));
                holder.price.setText(CommonUtils.isEmpty(item.costMoney) ? "" :
                        getSafeResources().getString(R.string.common_payment, item.costMoney));
                holder.bizName.setText(getSafeResources().getString(R.string.freepay_related_biz_name,
                        CommonUtils.isEmpty(item.bizDesc) ? "" : item.bizDesc));
                holder.statusText.setText(getSafeResources().
                        getString(R.string.freepay_related_biz_status, CommonUtils.isEmpty(item.settlementDesc) ? ""
                                : item.settlementDesc));

            }
            return convertView;
        }


    }
}
