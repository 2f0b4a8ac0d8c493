/*
 * Forwards a debounced tap on the search button to onSearchBtnClick.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click bound by SearchActivity$$ViewBinder: runs SearchActivity.onSearchBtnClick().
 */
class SearchClickListener extends DebouncingOnClickListener {
    final SearchActivity$$ViewBinder binder;
    final SearchActivity target;

    SearchClickListener(SearchActivity$$ViewBinder binder, SearchActivity target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * The base class drops quick repeat taps before this runs.
     */
    @Override
    public void doClick(View view) {
        target.onSearchBtnClick();
    }
}
