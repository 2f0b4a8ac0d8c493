/*
 * Binds the three views of an OrderItemFragment layout to the fragment's fields, and clears them
 * again.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class OrderItemFragment$$ViewBinder<T extends OrderItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time, naming the quoted field, if the layout lacks the id.
    // castView then converts the view to the field's declared type: XRecyclerView, TextView or
    // RelativeLayout.
    view = finder.findRequiredView(source, R.id.order_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.order_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.text_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.order_item_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.order_item_root, "field 'mLayoutRoot'");
  }

  /**
   * Nulls exactly the fields bind set. A new bound field needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLayoutRoot = null;
  }
}
