/*
 * Binds the views of one goods list row into GoodsItemViewHolder: an optional row container plus
 * the image, name, price, market price and sales-count views. unbind nulls every one of these
 * fields.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class GoodsListAdapter$GoodsItemViewHolder$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_wine.goods.GoodsListAdapter.GoodsItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when goodsItemLayout is absent. This
    // matches the @Nullable field, and bindTag checks for that null.
    view = finder.findOptionalView(source, R.id.goodsItemLayout, null);
    target.mItemView = view;
    // The remaining five views are required; a row layout missing any of them throws at bind time
    // with the field name.
    view = finder.findRequiredView(source, R.id.goods_img, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.goods_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.order_name, "field 'mNameText'");
    target.mNameText = (TextView) finder.castView(view, R.id.order_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.goods_price, "field 'mPriceText'");
    target.mPriceText = (TextView) finder.castView(view, R.id.goods_price, "field 'mPriceText'");
    view = finder.findRequiredView(source, R.id.goods_market_price, "field 'mMarketPrice'");
    target.mMarketPrice = (TextView) finder.castView(view, R.id.goods_market_price, "field 'mMarketPrice'");
    view = finder.findRequiredView(source, R.id.goods_count, "field 'mGoodsCount'");
    target.mGoodsCount = (TextView) finder.castView(view, R.id.goods_count, "field 'mGoodsCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all six fields, including the optional one.
    target.mItemView = null;
    target.mImageView = null;
    target.mNameText = null;
    target.mPriceText = null;
    target.mMarketPrice = null;
    target.mGoodsCount = null;
  }
}
