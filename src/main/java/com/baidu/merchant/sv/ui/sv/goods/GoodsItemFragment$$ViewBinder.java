/*
 * Binds the goods list, its empty-state text and the root layout of a GoodsItemFragment view, and
 * clears all three on unbind.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class GoodsItemFragment$$ViewBinder<T extends GoodsItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three views are required; a missing id stops binding with an error naming the field,
    // before any later fields are set.
    view = finder.findRequiredView(source, R.id.goods_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.goods_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.text_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.goods_item_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.goods_item_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLayoutRoot = null;
  }
}
