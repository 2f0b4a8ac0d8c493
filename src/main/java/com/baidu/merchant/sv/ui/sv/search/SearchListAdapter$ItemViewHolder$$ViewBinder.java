/*
 * Binds the five views of one goods row into an ItemViewHolder: bind finds each required view by
 * id in the row and casts it into the matching holder field, and unbind sets the same five fields
 * back to null. It has no parent binder to call.
 */
package com.baidu.merchant.sv.ui.sv.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.nuomi.merchant.R;

public class SearchListAdapter$ItemViewHolder$$ViewBinder<T extends SearchListAdapter.ItemViewHolder>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.goods_img, "field 'image'");
        target.image = finder.castView(view, R.id.goods_img, "field 'image'");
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

        // Only the holder's references are dropped; the row views and their contents stay as they
        // are.
        target.image = null;
        target.nameText = null;
        target.priceText = null;
        target.marketPrice = null;
        target.count = null;

    }
}
