/*
 * Binds the tab strip, banner and pager of a GoodsWrapperFragment. Each view is looked up by
 * resource id in the source view and cast into the target's field, and the unbind method clears
 * those fields again.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class GoodsWrapperFragment$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_shop.goods.GoodsWrapperFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup. If the id is not in the source hierarchy, ButterKnife raises
        // an error naming the field from the description, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.market_tablayout, "field 'mTabLayout'");
        target.mTabLayout = finder.<SmartTabLayout>castView(view, R.id.market_tablayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mConvenientBanner'");
        target.mConvenientBanner = finder.<ConvenientBanner>castView(view, R.id.convenientBanner, "field 'mConvenientBanner'");
        view = finder.findRequiredView(source, R.id.market_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.<ViewPager>castView(view, R.id.market_viewpager, "field 'mViewPager'");
    }

    /**
     * This only nulls the fields so the fragment stops holding the views. The views themselves are
     * left as they are.
     */
    @Override public void unbind(T target) {
        target.mTabLayout = null;
        target.mConvenientBanner = null;
        target.mViewPager = null;
    }
}
