/*
 * ButterKnife binding for the toolbar activity. The constructor looks up four toolbar views in
 * source and assigns them to the target's fields, and unbind clears those fields and the target
 * reference.
 */
package com.baidu.merchant.sv.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

public class SVBaseToolBarActivity_ViewBinding implements Unbinder {
  private SVBaseToolBarActivity target;

  @UiThread
  public SVBaseToolBarActivity_ViewBinding(SVBaseToolBarActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from source or the view is not of
    // the given type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sv_app_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sv_app_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mCityAreaTitle = Utils.findRequiredViewAsType(source, R.id.sv_app_toolbar_city, "field 'mCityAreaTitle'", ViewGroup.class);
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'mArrowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVBaseToolBarActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mCityAreaTitle = null;
    target.mArrowView = null;
  }
}
