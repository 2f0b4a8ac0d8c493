/*
 * Wires the pay-finish activity's views after the parent binder has done its own bindings. It
 * looks up done_info into mDoneInfo and gives the two pay buttons debounced click handlers that
 * forward to onGoOrderBtn and onGoGoodsBtn. unbind clears the field again.
 */
package com.baidu.merchant.sv.ui.sv_shop.payfinish;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.nuomi.merchant.R;

public class SVShopPayFinishActivity$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_shop.payfinish.SVShopPayFinishActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.done_info, "field 'mDoneInfo'");
    target.mDoneInfo = (ImageTextView) finder.castView(view, R.id.done_info, "field 'mDoneInfo'");
    view = finder.findRequiredView(source, R.id.pay_go_order, "method 'onGoOrderBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGoOrderBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_go_goods, "method 'onGoGoodsBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGoGoodsBtn();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field is nulled here; the click listeners stay attached to their views.
    target.mDoneInfo = null;
  }
}
