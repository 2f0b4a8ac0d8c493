/*
 * Renders each deal of a DealSubItemFragment list into a row built from deal_subitem_item, reusing
 * rows through a ViewHolder kept in the view tag. The fragment supplies both the holder type and,
 * through fragment.getString, the formatted row text.
 */
package com.baidu.tuan.business.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

/**
 * Deal rows: short title, sale period and price.
 */
class DealListAdapter extends ListViewAdapter<DealProcessResult.DealInfo> {
    final DealSubItemFragment fragment;

    DealListAdapter(DealSubItemFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, DealProcessResult.DealInfo item) {
        DealSubItemFragment.ViewHolder holder;
        // A new row inflates the layout once and caches its five views in the holder; a recycled
        // row reads the holder back from its tag, so every inflated row must be tagged here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.deal_subitem_item, parent, false);
            holder = fragment.new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.deal_item_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.deal_item_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.deal_item_price);
            // countView is filled with the deal id, not a count.
            holder.countView = (TextView) convertView.findViewById(R.id.deal_item_id);
            holder.iconView = (ImageView) convertView.findViewById(R.id.deal_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (DealSubItemFragment.ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing the previous deal's text.
        if (item != null) {
            // An empty short title is shown as an empty string.
            holder.nameView.setText(CommonUtils.isEmpty(item.dealMinTitle) ? "" : item.dealMinTitle);
            holder.dateView.setText(fragment.getString(R.string.deal_item_sale_time,
                    CommonUtils.formatDate(item.dealStartTime, "yyyy-MM-dd"),
                    CommonUtils.formatDate(item.dealEndTime, "yyyy-MM-dd")));
            holder.priceView.setText(fragment.getString(R.string.common_payment, CommonUtils.formatTwoDecimals(item.price)));
            holder.countView.setText(fragment.getString(R.string.deal_item_id, String.valueOf(item.dealId)));
        }
        return convertView;
    }
}
