/*
 * Binds CityListActivity's five view fields by id on top of the base toolbar binding; each lookup
 * fails with a message naming the field when a required view is missing or has the wrong type.
 * unbind nulls those fields and then runs the base unbind, and it can succeed only once.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity_ViewBinding;
import com.baidu.merchant.sv.ui.cityselect.view.CitySearchView;
import com.baidu.merchant.sv.ui.view.SideBar;
import com.nuomi.merchant.R;

public class CityListActivity_ViewBinding extends SVBaseToolBarActivity_ViewBinding {
    private CityListActivity activity;

    @UiThread
    public CityListActivity_ViewBinding(CityListActivity target, View source) {
        super(target, source);
        this.activity = target;

        target.mCityContentLayout = Utils.findRequiredViewAsType(source, R.id.city_content_layout, "field 'mCityContentLayout'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mCenterTextView = Utils.findRequiredViewAsType(source, R.id.city_dialog, "field 'mCenterTextView'", TextView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.city_sidebar, "field 'mSideBar'", SideBar.class);
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.searchHeader, "field 'mSearchBar'", CitySearchView.class);
    }

    @Override
    public void unbind() {
        CityListActivity target = this.activity;
        // A second call finds activity already null and throws, so the bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mCityContentLayout = null;
        target.mRecyclerView = null;
        target.mCenterTextView = null;
        target.mSideBar = null;
        target.mSearchBar = null;

        // The base bindings are cleared last, after this class's fields are nulled.
        super.unbind();
    }
}
