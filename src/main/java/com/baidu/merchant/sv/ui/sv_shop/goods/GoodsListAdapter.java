/*
 * Recycler adapter that renders goods items as rows with an image, a title and a formatted settle
 * price, built on a base adapter that manages header and footer rows. Every data row uses view
 * type 0 and the same layout. Binding loads the image with Glide, fills the texts and attaches the
 * item to the row layout as its tag.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Context;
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

public class GoodsListAdapter extends BaseHeaderAndFooterRecycleAdapter<GoodsListAdapter.GoodsItemViewHolder, GoodsListResult.GoodsItem> {

    public GoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataItemCount() {
        return getData().size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // context is the one passed to the constructor and handed to the base class.
        final LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.sv_wangshop_goods_list_item, parent, false);
        return new GoodsItemViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        GoodsItemViewHolder h = (GoodsItemViewHolder)holder;
        GoodsListResult.GoodsItem data = getData().get(position);

        // A null item is skipped, so a recycled row keeps showing whatever it was last bound to.
        if (h != null && data != null) {

            Glide.with(context)
                    .load(data.tinyImage)
                    .into(h.mImageView);

            h.mNameText.setText(data.minTitle);
            h.mPriceText.setText(MoneyFormatter.format(context, data.settlePrice));
            // Attaches the item object to the row layout so it can be read back from that view
            // later.
            h.setItemData(data);
        }
    }


    public static class GoodsItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.goods_img)
        ImageView mImageView;
        @Bind(R.id.order_name)
        TextView mNameText;
        @Bind(R.id.goods_price)
        TextView mPriceText;

        @Nullable
        @Bind(R.id.goodsItemLayout)
        View mItemView;

        public GoodsItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Does nothing when the row layout has no goodsItemLayout view.
         */
        public void setItemData(Object object) {
            if (mItemView != null) {
                mItemView.setTag(object);
            }
        }
    }

}
