/*
 * Wires SearchActivity's views once the parent binder has run. bind finds three required views by
 * id, casts them into the activity's fields, then gives the search button a debounced click
 * listener that calls onSearchBtnClick. unbind clears those three fields but leaves the button's
 * listener attached.
 */
package com.baidu.merchant.sv.ui.sv.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // The base binder runs first, so the base class's own fields are bound before this page's;
        // unbind follows the same order by calling up first.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.txt_search, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.txt_search, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.search_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.search_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.text_empty, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.btn_search, "method 'onSearchBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchBtnClick();
            }
        });

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mEditText = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;

    }
}
