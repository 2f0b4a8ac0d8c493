/*
 * Turns a list of GoodsItem into goods rows for the search list. The base adapter's data list
 * supplies both the count and each item, every row uses the sv_goods_list_item layout, and binding
 * fills the image, title, settle price, struck-through market price and a sold count.
 */
package com.baidu.merchant.sv.ui.sv.search;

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

/**
 * @类描述：商品查询
 */
public class SearchListAdapter extends BaseHeaderAndFooterRecycleAdapter<SearchListAdapter.ItemViewHolder, GoodsItem> {

    public SearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataItemCount() {
        return getData().size();
    }

    @Override
    public int getDataItemViewType(int i) {
        // Every data row has type 0, so any recycled row can show any item.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sv_goods_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        GoodsItem goods = getData().get(position);
        // The row's goods, for the item click.
        viewHolder.itemView.setTag(goods);
        //加载图片
        Glide.with(context)
                .load(goods.tinyImage)
                .into(viewHolder.image);
        viewHolder.nameText.setText(goods.minTitle);
        viewHolder.priceText.setText(MoneyFormatter.format(context, goods.settlePrice));

        //删除线
        viewHolder.marketPrice.setText(MoneyFormatter.format(context, goods.marketPrice));
        // Set on each bind because rows are recycled; setFlags replaces the paint's flag set with
        // only the strike-through flag.
        viewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        StringBuilder builder = new StringBuilder("已售");
        double i = goods.saleCount;
        // Counts above 10000 are shown in units of ten thousand by plain double division. 25000
        // gives 已售2.5万 and 10001 gives 已售1.0001万. Exactly 10000 takes the else branch and shows
        // 已售10000.
        if (goods.saleCount > 10000) {
            builder.append((double) goods.saleCount / 10000).append("万");
        } else {
            builder.append(goods.saleCount);
        }
        viewHolder.count.setText(builder);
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

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the holder binder, so they are non-null by the time
            // bindDataViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
