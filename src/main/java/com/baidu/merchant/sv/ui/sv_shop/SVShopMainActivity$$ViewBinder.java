/*
 * Binder for SVShopMainActivity. bind first lets the parent binder fill its own fields, then looks
 * up the root container and tab bar by id and casts them into the activity's fields. unbind clears
 * the parent's fields first and then nulls these two.
 */
package com.baidu.merchant.sv.ui.sv_shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

/**
 * 自动生成
 */

public class SVShopMainActivity$$ViewBinder<T extends SVShopMainActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView throws when the id is missing from the bound view, so the activity can
        // use mRootContainer and mTabLayout right after binding without null checks.
        target.mRootContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_container, "field 'mRootContainer'"), R.id.root_container, "field 'mRootContainer'");
        target.mTabLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.sv_tab_bar, "field 'mTabLayout'"), R.id.sv_tab_bar, "field 'mTabLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRootContainer = null;
        target.mTabLayout = null;
    }
}
