/*
 * Binds the five optional views of a city-list row holder by resource id and clears them again.
 * bind looks up each id with findOptionalView, so a layout without that id leaves the field null
 * instead of failing. castView then types each view to its field's widget class. unbind nulls the
 * same five fields, so the holder no longer references the views.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class CityListAdapter$ItemRecyclerViewHolder$$ViewBinder<T extends CityListAdapter.ItemRecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines finds one id in source and casts it. The lone view variable is reused
        // for every lookup.
        view = (View) finder.findOptionalView(source, R.id.item_city_title, null);
        target.mTextView = (TextView) finder.castView(view, R.id.item_city_title, "field 'mTextView'");
        view = (View) finder.findOptionalView(source, R.id.city_location_name, null);
        target.mLocTextView = (TextView) finder.castView(view, R.id.city_location_name, "field 'mLocTextView'");
        view = (View) finder.findOptionalView(source, R.id.city_hot_grid, null);
        target.mHostGridView = (GridView) finder.castView(view, R.id.city_hot_grid, "field 'mHostGridView'");
        view = (View) finder.findOptionalView(source, R.id.city_last_grid, null);
        target.mLastGridView = (GridView) finder.castView(view, R.id.city_last_grid, "field 'mLastGridView'");
        view = (View) finder.findOptionalView(source, R.id.city_last_visit_layout, null);
        target.mLatelyLayout = (ViewGroup) finder.castView(view, R.id.city_last_visit_layout, "field 'mLatelyLayout'");
    }

    /**
     * This must mirror bind: every field assigned there is reset here.
     */
    @Override
    public void unbind(T target) {
        target.mTextView = null;
        target.mLocTextView = null;
        target.mHostGridView = null;
        target.mLastGridView = null;
        target.mLatelyLayout = null;
    }
}
