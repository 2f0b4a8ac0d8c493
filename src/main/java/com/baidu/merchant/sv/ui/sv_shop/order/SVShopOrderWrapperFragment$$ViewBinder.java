/*
 * Wires SVShopOrderWrapperFragment's tab strip and view pager for ButterKnife. bind finds each
 * required view by id, casts it and stores it on the target, failing with the quoted field name if
 * either view is missing or mistyped; unbind sets both back to null.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SVShopOrderWrapperFragment$$ViewBinder<T extends SVShopOrderWrapperFragment> implements ButterKnife.ViewBinder<T> {
    public SVShopOrderWrapperFragment$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTabLayout = (SmartTabLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_tablayout, "field 'mTabLayout'"), R.id.order_tablayout, "field 'mTabLayout'");
        target.mViewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.order_viewpager, "field 'mViewPager'"), R.id.order_viewpager, "field 'mViewPager'");
    }

    public void unbind(T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
