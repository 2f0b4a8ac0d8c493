/*
 * Passes the search text to the search bar listener when the keyboard's search action fires.
 */
package com.baidu.merchant.sv.ui.sv_wine.city.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key submits the query.
 */
class CitySearchEditorActionListener implements TextView.OnEditorActionListener {
    final CitySearchView searchView;

    CitySearchEditorActionListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && searchView.searchBarListener != null) {
            searchView.searchBarListener.onSearch(searchView.mSearchParam.getText().toString());
            // Returns true only for the search action, which consumes it. Other actions, or a
            // missing listener, return false and get the default handling.
            return true;
        }
        return false;
    }
}
