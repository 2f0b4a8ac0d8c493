/*
 * Looks up the search field and the clear icon in the inflated CitySearchView layout and casts
 * them into the view's fields. unbind nulls both fields again so the views are no longer held.
 */
package com.baidu.merchant.sv.ui.sv_wine.city.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class CitySearchView$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_wine.city.view.CitySearchView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is missing, so a
    // layout without searchParam or clearParam breaks at bind time rather than later with a null
    // field.
    view = finder.findRequiredView(source, R.id.searchParam, "field 'mSearchParam'");
    target.mSearchParam = (EditText) finder.castView(view, R.id.searchParam, "field 'mSearchParam'");
    view = finder.findRequiredView(source, R.id.clearParam, "field 'mClearParam'");
    target.mClearParam = (ImageView) finder.castView(view, R.id.clearParam, "field 'mClearParam'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in the same order they were bound; after this, CitySearchView's own null
    // checks guard any later use.
    target.mSearchParam = null;
    target.mClearParam = null;
  }
}
