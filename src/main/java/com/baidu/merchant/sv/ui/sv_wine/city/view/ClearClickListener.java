/*
 * Clicking the clear icon calls clearSearchText on the search view it was built with.
 */
package com.baidu.merchant.sv.ui.sv_wine.city.view;

import android.view.View;

/**
 * The clear icon: empties the search text.
 */
class ClearClickListener implements View.OnClickListener {
    final CitySearchView searchView;

    ClearClickListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.clearSearchText();
    }
}
