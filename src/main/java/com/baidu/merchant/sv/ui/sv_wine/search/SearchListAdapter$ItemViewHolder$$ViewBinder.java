/*
 * Binds the five views of a goods result row. bind looks each one up by id in the source, casts
 * it, and stores it in the holder's image, nameText, priceText, marketPrice and count fields.
 * unbind sets all five back to null so the holder keeps no view references.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class SearchListAdapter$ItemViewHolder$$ViewBinder<T extends SearchListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup throws if its id is absent, naming the field in the message, so the row
        // layout must contain all five ids.
        target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.goods_img, "field 'image'"), R.id.goods_img, "field 'image'");
        target.nameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_name, "field 'nameText'"), R.id.order_name, "field 'nameText'");
        target.priceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_price, "field 'priceText'"), R.id.goods_price, "field 'priceText'");
        target.marketPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_market_price, "field 'marketPrice'"), R.id.goods_market_price, "field 'marketPrice'");
        target.count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_count, "field 'count'"), R.id.goods_count, "field 'count'");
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
