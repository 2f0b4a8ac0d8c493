/*
 * Finds the tab strip, the image banner and the ViewPager in the goods wrapper layout and casts
 * them into GoodsWrapperFragment's fields. unbind nulls all three so the fragment stops holding
 * the views.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class GoodsWrapperFragment$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_wine.goods.GoodsWrapperFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three lookups are required, so a layout missing any of these ids throws when it is
    // bound, with the field's name in the message.
    view = finder.findRequiredView(source, R.id.market_tablayout, "field 'mTabLayout'");
    target.mTabLayout = (SmartTabLayout) finder.castView(view, R.id.market_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mConvenientBanner'");
    target.mConvenientBanner = (ConvenientBanner) finder.castView(view, R.id.convenientBanner, "field 'mConvenientBanner'");
    view = finder.findRequiredView(source, R.id.market_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.market_viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Clearing mConvenientBanner here is why the wrapper checks it for null in onStop and
    // onResume.
    target.mTabLayout = null;
    target.mConvenientBanner = null;
    target.mViewPager = null;
  }
}
