/*
 * Adapter that turns goods items into list rows on top of a base adapter that also handles header
 * and footer rows. Each row loads the item's small image with Glide, shows the title, the settle
 * price and a struck-through market price through MoneyFormatter, and a sales-count text. The item
 * itself is stored as the row container's tag. All data rows use one view type.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.widget.recyclerview.adapter.BaseHeaderAndFooterRecycleAdapter;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.text.DecimalFormat;

public class GoodsListAdapter extends BaseHeaderAndFooterRecycleAdapter<GoodsListAdapter.GoodsItemViewHolder, GoodsListResult.GoodsItem> {

    public GoodsListAdapter(Context context) {
        super(context);
    }

    /**
     * Formats a sales count with a 万 (ten-thousand) suffix at or above 10000. For 12345: 12345 /
     * 10000 = 1.2345, and ".#" rounds it to "1.2", giving "1.2万". Any count from 10000 to 10999
     * gives "1万". For 20000, the division gives 2.0, which ".#" prints as "2", so the result is
     * "2万". Below 10000, including negative values, the plain number is used, e.g. "9999".
     */
    @NonNull
    private StringBuilder formatSaleCount(GoodsListResult.GoodsItem goodsItem) {
        final StringBuilder builder = new StringBuilder("");
        if (goodsItem.saleCount >= 11000) {
            builder.append(new DecimalFormat(".#").format((double) goodsItem.saleCount / 10000));
            builder.append("万");
        } else if (goodsItem.saleCount >= 10000 && goodsItem.saleCount < 11000) {
            builder.append("1万");
        } else {
            builder.append(String.valueOf(goodsItem.saleCount));
        }
        return builder;
    }


    /**
     * Counts data rows only; the base class adds any header and footer rows on top.
     */
    @Override
    public int getDataItemCount() {
        return getData().size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row shares view type 0, so any recycled holder can be reused for any item.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row gets the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.sv_goods_list_item, parent, false);
        return new GoodsItemViewHolder(view);
    }


    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GoodsItemViewHolder viewHolder = (GoodsItemViewHolder) holder;
        GoodsListResult.GoodsItem item = getData().get(position);
        // A null item in the data list leaves the holder showing whatever it last displayed.
        if (viewHolder != null && item != null){
            Glide.with(context).load(item.tinyImage)
                    .into(viewHolder.mImageView);
            viewHolder.mNameText.setText(item.minTitle);
            viewHolder.mPriceText.setText(MoneyFormatter.format(context, item.settlePrice));
            viewHolder.mMarketPrice.setText(MoneyFormatter.format(context, item.marketPrice));
            // Draws the market price with a strike-through line.
            viewHolder.mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            final StringBuilder sb = formatSaleCount(item);
            // The sales-count string resource takes the formatted count as its single argument.
            viewHolder.mGoodsCount.setText(context.getString(R.string.goods_detail_sell_count,sb.toString()));
            // Sets the item as the tag of the row container, when that container exists.
            viewHolder.bindTag(item);
        }
    }


    /**
     * Holds one row's views, bound by ButterKnife in the constructor; mItemView may be null.
     */
    public static class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.goodsItemLayout)
        View mItemView;

        @Bind(R.id.goods_img)
        ImageView mImageView;

        @Bind(R.id.order_name)
        TextView mNameText;

        @Bind(R.id.goods_price)
        TextView mPriceText;

        @Bind(R.id.goods_market_price)
        TextView mMarketPrice;

        @Bind(R.id.goods_count)
        TextView mGoodsCount;


        public GoodsItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing when the row layout has no goodsItemLayout view.
         */
        public void bindTag(Object object){
            if (mItemView != null){
                mItemView.setTag(object);
            }
        }
    }
}
