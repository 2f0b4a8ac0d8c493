/*
 * Binds the nine views of one order row to an ItemViewHolder's fields, and clears them again. For
 * each id, bind calls findRequiredView, which fails with the quoted field name if the row layout
 * lacks that id. castView then converts the view to the field's declared type: an ImageView for
 * img and TextViews for the rest. unbind sets all nine fields back to null, which drops the
 * holder's references to the row's views.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class OrderListAdapter$ItemViewHolder$$ViewBinder<T extends OrderListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_category, "field 'categoryText'");
    target.categoryText = finder.castView(view, R.id.order_category, "field 'categoryText'");
    view = finder.findRequiredView(source, R.id.status_title, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.status_title, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.order_content_img, "field 'img'");
    target.img = finder.castView(view, R.id.order_content_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.order_content_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.order_content_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.order_content_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.order_content_price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.order_content_count, "field 'countText'");
    target.countText = finder.castView(view, R.id.order_content_count, "field 'countText'");
    view = finder.findRequiredView(source, R.id.order_content_total_price, "field 'totalPriceText'");
    target.totalPriceText = finder.castView(view, R.id.order_content_total_price, "field 'totalPriceText'");
    // The two action buttons are bound like the other views. The adapter decides, per status,
    // which of them is visible, what it says and what it does.
    view = finder.findRequiredView(source, R.id.order_op_one, "field 'actionOne'");
    target.actionOne = finder.castView(view, R.id.order_op_one, "field 'actionOne'");
    view = finder.findRequiredView(source, R.id.order_op_two, "field 'actionTwo'");
    target.actionTwo = finder.castView(view, R.id.order_op_two, "field 'actionTwo'");
  }

  /**
   * Nulls exactly the fields bind set. A new bound field needs a line in both methods.
   */
  @Override public void unbind(T target) {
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
