/*
 * Binds the tab strip and the ViewPager of the order page to an OrderWrapperFragment's fields.
 * Binding fails, naming the quoted field, if either id is missing from the layout. unbind nulls
 * both fields.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OrderWrapperFragment$$ViewBinder<T extends OrderWrapperFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.order_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.order_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
