/*
 * Binds the image, title, price, market price and sales-count views of one goods row into an
 * ItemViewHolder, and clears them on unbind.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class GoodsListAdapter$ItemViewHolder$$ViewBinder<T extends GoodsListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id ends binding with an error naming the field, and
    // castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.goods_img, "field 'image'");
    target.image = finder.castView(view, R.id.goods_img, "field 'image'");
    // The title field is looked up by the order_name id, not a goods-specific one.
    view = finder.findRequiredView(source, R.id.order_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.order_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.goods_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.goods_price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.goods_market_price, "field 'marketPrice'");
    target.marketPrice = finder.castView(view, R.id.goods_market_price, "field 'marketPrice'");
    view = finder.findRequiredView(source, R.id.goods_count, "field 'count'");
    target.count = finder.castView(view, R.id.goods_count, "field 'count'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.nameText = null;
    target.priceText = null;
    target.marketPrice = null;
    target.count = null;
  }
}
