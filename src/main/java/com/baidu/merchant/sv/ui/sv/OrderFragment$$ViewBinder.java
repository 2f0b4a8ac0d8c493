/*
 * Binds the order tab strip and pager into an OrderFragment's fields, and nulls both on unbind.
 */
package com.baidu.merchant.sv.ui.sv;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the view id is missing from the inflated layout, and the error names
    // the field; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.order_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.order_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.order_viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
