/*
 * Binds the wine main screen's root_container FrameLayout to mRootContainer and its sv_tab_bar
 * LinearLayout to mTabLayout, after the parent binder's own bindings. Binding fails if either id
 * is missing. unbind nulls both fields.
 */
package com.baidu.merchant.sv.ui.sv_wine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class SVWineMainActivity$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_wine.SVWineMainActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
    target.mRootContainer = (FrameLayout) finder.castView(view, R.id.root_container, "field 'mRootContainer'");
    view = finder.findRequiredView(source, R.id.sv_tab_bar, "field 'mTabLayout'");
    target.mTabLayout = (LinearLayout) finder.castView(view, R.id.sv_tab_bar, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // super.unbind clears the parent's fields first, then these two are cleared.
    target.mRootContainer = null;
    target.mTabLayout = null;
  }
}
