/*
 * Binds the five required child views of the city list screen into the activity's fields after the
 * toolbar binder does its own binding, and clears the same fields again on unbind.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class CityListActivity$$ViewBinder<T extends CityListActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted field name
        // goes into that error message; castView then casts to the field's declared type.
        view = finder.findRequiredView(source, R.id.city_content_layout, "field 'mCityContentLayout'");
        target.mCityContentLayout = finder.castView(view, R.id.city_content_layout, "field 'mCityContentLayout'");
        view = finder.findRequiredView(source, R.id.city_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.city_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.city_dialog, "field 'mCenterTextView'");
        target.mCenterTextView = finder.castView(view, R.id.city_dialog, "field 'mCenterTextView'");
        view = finder.findRequiredView(source, R.id.city_sidebar, "field 'mSideBar'");
        target.mSideBar = finder.castView(view, R.id.city_sidebar, "field 'mSideBar'");
        view = finder.findRequiredView(source, R.id.searchHeader, "field 'mSearchBar'");
        target.mSearchBar = finder.castView(view, R.id.searchHeader, "field 'mSearchBar'");
    }

    @Override
    public void unbind(T target) {
        // The superclass clears its toolbar fields first, and the lines below then null exactly
        // the five fields bound above.
        super.unbind(target);

        target.mCityContentLayout = null;
        target.mRecyclerView = null;
        target.mCenterTextView = null;
        target.mSideBar = null;
        target.mSearchBar = null;
    }
}
