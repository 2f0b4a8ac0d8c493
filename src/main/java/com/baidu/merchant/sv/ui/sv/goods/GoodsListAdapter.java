/*
 * Turns a list of goods into list rows showing an image, title, settle price, struck-through
 * market price and a sales count. It builds on a base adapter that also handles headers and
 * footers and supplies the data list and context. This class supplies only one row type, creates
 * rows from a single layout and fills them by position.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.widget.recyclerview.adapter.BaseHeaderAndFooterRecycleAdapter;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.text.DecimalFormat;

public class GoodsListAdapter extends BaseHeaderAndFooterRecycleAdapter<GoodsListAdapter.ItemViewHolder, GoodsItem> {

    public GoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {

            View rootView = LayoutInflater.from(context).inflate(R.layout.sv_goods_list_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(rootView);

            return holder;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // position indexes the data list directly, so it must not include header rows.
        GoodsItem itemData = getData().get(position);
        if(viewHolder != null && itemData != null) {
            // The row's goods, for the item click.
            viewHolder.itemView.setTag(itemData);
            Glide.with(context)
                    .load(itemData.tinyImage)
                    .into(viewHolder.image);

            viewHolder.nameText.setText(itemData.minTitle);
            viewHolder.priceText.setText(MoneyFormatter.format(context, itemData.settlePrice));
            viewHolder.marketPrice.setText(MoneyFormatter.format(context, itemData.marketPrice));
            viewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            StringBuilder sell = new StringBuilder("");
            // Counts of 11000 and up are shown in units of ten thousand with one decimal: 12345
            // becomes 1.2345, formatted as "1.2万". Counts from 10000 to 10999 show as "1万", and
            // smaller counts print as they are, for example 9876.
            if(itemData.saleCount >= 11000){
                double count = itemData.saleCount / 10000d;
                DecimalFormat format = new DecimalFormat(".#");
                sell.append(format.format(count)).append("万");
            }else if(itemData.saleCount >= 10000 && itemData.saleCount < 11000){
                sell.append("1万");
            }else {
                sell.append(itemData.saleCount);
            }
            // The built text fills a placeholder in the goods_detail_sell_count string resource.
            viewHolder.count.setText(context.getString(R.string.goods_detail_sell_count, sell.toString()));
        }
    }

    @Override
    public int getDataItemCount() {
        return getData().size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.goods_img)
        ImageView image;
        @Bind(R.id.order_name)
        TextView nameText;
        @Bind(R.id.goods_price)
        TextView priceText;
        @Bind(R.id.goods_market_price)
        TextView marketPrice;
        @Bind(R.id.goods_count)
        TextView count;

        /**
         * Binding in the constructor means each holder's views are looked up once, when the row is
         * created.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
