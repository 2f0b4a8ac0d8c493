package com.baidu.tuan.business.finance;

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
import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceCodeRelatedBizFragment extends BUFragment {

    private View rootView;
    private List<RelatedOrderResponse.RelatedBizItem> relatedBeans;
    private ListView listView;
    private RelatedBizAdapter adapter;

    /**
     * The extra key "RELATED_BIZ" must match the key readArguments reads back. The array is stored
     * as passed, so null entries are filtered only on the receiving side.
     */
    public static Intent createIntent(RelatedOrderResponse.RelatedBizItem[] beans, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        RelatedBizArgs args = new RelatedBizArgs();
        args.beans = beans;
        args.from = from;
        intent.putExtra("RELATED_BIZ", args);
        intent.setData(Uri.parse("bnm://relatedbiz"));
        return intent;
    }

    /**
     * Reads the activity's intent, not fragment arguments. relatedBeans is created only when
     * extras exist; with extras but no usable args it stays an empty list.
     */
    private void readArguments() {
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                relatedBeans = new ArrayList<RelatedOrderResponse.RelatedBizItem>();

                // 转化数据
                RelatedBizArgs args = (RelatedBizArgs) bundle.getSerializable("RELATED_BIZ");

                // Null items are skipped, so an array of [a, null, b] yields two rows.
                if (args != null && args.beans != null && args.beans.length > 0) {
                    for (RelatedOrderResponse.RelatedBizItem  item : args.beans) {
                        if (item != null) {
                            relatedBeans.add(item);
                        }
                    }
                }

                // 统计相关
                if (args != null && !CommonUtils.isEmpty(args.from)) {
                    StatHelper2.onEvent(BUApplication.getInstance(),
                            getString(R.string.related_biz_fragment_stat_all_id),
                            getString(R.string.related_biz_fragment_click_related_biz, args.from));
                }
            }
        }
    }

    /**
     * Needs rootView already inflated and relatedBeans already read, since the list view lookup
     * and the adapter contents depend on both.
     */
    private void initListView() {
        listView = (ListView)rootView.findViewById(R.id.related_biz_list);

        adapter = new RelatedBizAdapter(getActivity());

        adapter.addAll(relatedBeans);

        listView.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: the root view must exist before the list is looked up, and the
        // arguments must be read before the adapter is filled.
        rootView = inflater.inflate(R.layout.finance_related_biz_fragment, container, false);

        // 初始化参数
        readArguments();

        // 初始化列表
        initListView();

        return rootView;
    }

    /**
     * Builds a custom title bar. Both right-side controls are hidden, and the left button's text
     * is cleared and wired to a close listener that holds this fragment.
     */
    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name)).setText(R.string.freepay_related_biz_title);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);


        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        leftButton.setText("");

        leftButton.setOnClickListener(new RelatedBizCloseListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);

        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.freepay_related_biz_title);
    }

    @Override
    protected String getPageTag() {
        // A fixed tag, separate from the localized page name above.
        return "page_finance_biz_relative";
    }

    private class RelatedBizAdapter extends ListViewAdapter<RelatedOrderResponse.RelatedBizItem> {

        public RelatedBizAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent,
                                RelatedOrderResponse.RelatedBizItem item) {
            ViewHolder holder;

            // Rows are recycled. A new row inflates its layout and caches its six text views in a
            // holder stored as the view tag, while a reused row just fetches that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.finance_code_related_biz_item, null);
                holder = new ViewHolder();
                holder.codeText = (TextView) convertView.findViewById(R.id.code);
                holder.dealTitleText = (TextView) convertView.findViewById(R.id.deal_title);
                holder.consumePriceText = (TextView) convertView.findViewById(R.id.code_detail_consume_price);
                holder.priceText = (TextView) convertView.findViewById(R.id.code_detail_price);
                holder.bizNameText = (TextView) convertView.findViewById(R.id.biz_name);
                holder.statusText = (TextView) convertView.findViewById(R.id.code_status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For a null item the row is returned without any text being set.
            if (item != null) {
                // Empty code and money fields show as blank text instead of a formatted value. The
                // coupon code is passed through insertSpaces before display. Name and status
                // always go through their format strings, with an empty string substituted when
                // the value is missing.
                holder.codeText.setText(CommonUtils.isEmpty(item.couponCode) ? "" : CommonUtils.insertSpaces(item.couponCode));
                holder.dealTitleText.setText(item.dealName);
                holder.consumePriceText.setText(CommonUtils.isEmpty(item.marketMoney) ? "" : FinanceCodeRelatedBizFragment.this.getString(R.string.common_payment, item.marketMoney));
                holder.priceText.setText(CommonUtils.isEmpty(item.costMoney) ? "" : FinanceCodeRelatedBizFragment.this.getString(R.string.common_payment, item.costMoney));
                holder.bizNameText.setText(FinanceCodeRelatedBizFragment.this.getString(R.string.freepay_related_biz_name, CommonUtils.isEmpty(item.bizDesc) ? "" : item.bizDesc));
                holder.statusText.setText(FinanceCodeRelatedBizFragment.this.getString(R.string.freepay_related_biz_status, CommonUtils.isEmpty(item.settlementDesc) ? "" : item.settlementDesc));
            }

            return convertView;
        }
    }

    private class ViewHolder {
        TextView codeText;
        TextView dealTitleText;
        TextView consumePriceText;
        TextView priceText;
        TextView bizNameText;
        TextView statusText;
    }

    /**
     * Serializable, so the whole item array and the source tag travel together as a single intent
     * extra.
     */
    private static class RelatedBizArgs implements Serializable {
        RelatedOrderResponse.RelatedBizItem[] beans;
        String from;
    }

}
