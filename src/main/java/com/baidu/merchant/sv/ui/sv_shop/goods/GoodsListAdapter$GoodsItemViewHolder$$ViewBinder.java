/*
 * Binder for GoodsItemViewHolder. It fills the image, name and price views through required
 * lookups and the item layout through an optional one, and nulls all four on unbind.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

/**
 * 自动生成
 */

public class GoodsListAdapter$GoodsItemViewHolder$$ViewBinder<T extends GoodsListAdapter.GoodsItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findOptionalView returns null instead of throwing when goodsItemLayout is absent from
        // the row, which is why setItemData checks mItemView before setting a tag on it.
        target.mItemView = (View) finder.findOptionalView(source, R.id.goodsItemLayout, null);
        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.goods_img, "field 'mImageView'"), R.id.goods_img, "field 'mImageView'");
        target.mNameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_name, "field 'mNameText'"), R.id.order_name, "field 'mNameText'");
        target.mPriceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_price, "field 'mPriceText'"), R.id.goods_price, "field 'mPriceText'");
    }

    @Override
    public void unbind(T target) {
        target.mItemView = null;
        target.mImageView = null;
        target.mNameText = null;
        target.mPriceText = null;
    }
}
