/*
 * Finds the root RelativeLayout, the goods XRecyclerView and the empty-state TextView in the
 * fragment's view and stores them in GoodsItemFragment's fields. unbind clears all three so the
 * fragment stops holding views once its view is gone.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class GoodsItemFragment$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_wine.goods.GoodsItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id throws with the field name, so the layout must contain
    // all three views.
    view = finder.findRequiredView(source, R.id.goods_item_root, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.goods_item_root, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.goods_list, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.goods_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) finder.castView(view, R.id.text_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fields are null until the next bind; code running between the two must not
    // touch them.
    target.mRelativeLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
