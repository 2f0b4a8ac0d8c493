/*
 * Wires the nine view fields of SVShopOrderListAdapter.ItemViewHolder for ButterKnife, and is
 * reached when the holder's constructor calls ButterKnife.bind on a row view. bind finds each
 * required view by id under the source, casts it to the field's type and stores it on the holder.
 * unbind sets the same nine fields back to null.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class SVShopOrderListAdapter$ItemViewHolder$$ViewBinder<T extends SVShopOrderListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public SVShopOrderListAdapter$ItemViewHolder$$ViewBinder() {
    }

    /**
     * findRequiredView fails with the quoted field name if the row lacks the id, and castView
     * fails the same way if the view is not the declared type. Every id here must therefore exist
     * in the inflated row layout.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.categoryText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_category, "field 'categoryText'"), R.id.order_category, "field 'categoryText'");
        target.statusText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.status_title, "field 'statusText'"), R.id.status_title, "field 'statusText'");
        target.img = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.order_content_img, "field 'img'"), R.id.order_content_img, "field 'img'");
        target.nameText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_content_name, "field 'nameText'"), R.id.order_content_name, "field 'nameText'");
        target.priceText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_content_price, "field 'priceText'"), R.id.order_content_price, "field 'priceText'");
        target.countText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_content_count, "field 'countText'"), R.id.order_content_count, "field 'countText'");
        target.totalPriceText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_content_total_price, "field 'totalPriceText'"), R.id.order_content_total_price, "field 'totalPriceText'");
        target.actionOne = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_op_one, "field 'actionOne'"), R.id.order_op_one, "field 'actionOne'");
        target.actionTwo = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.order_op_two, "field 'actionTwo'"), R.id.order_op_two, "field 'actionTwo'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views.
     */
    public void unbind(T target) {
        target.categoryText = null;
        target.statusText = null;
        target.img = null;
        target.nameText = null;
        target.priceText = null;
        target.countText = null;
        target.totalPriceText = null;
        target.actionOne = null;
        target.actionTwo = null;
    }
}
