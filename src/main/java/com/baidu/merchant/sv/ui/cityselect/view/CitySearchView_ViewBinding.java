/*
 * Binds CitySearchView's input field and clear button by id from a source view and unbinds them by
 * nulling both fields.
 */
package com.baidu.merchant.sv.ui.cityselect.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

public class CitySearchView_ViewBinding implements Unbinder {
  private CitySearchView target;

  @UiThread
  public CitySearchView_ViewBinding(CitySearchView target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is absent or of another
    // type, rather than leaving the field null.
    target.mSearchParam = Utils.findRequiredViewAsType(source, R.id.searchParam, "field 'mSearchParam'", EditText.class);
    target.mClearParam = Utils.findRequiredViewAsType(source, R.id.clearParam, "field 'mClearParam'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySearchView target = this.target;
    // A second unbind fails, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchParam = null;
    target.mClearParam = null;
  }
}
