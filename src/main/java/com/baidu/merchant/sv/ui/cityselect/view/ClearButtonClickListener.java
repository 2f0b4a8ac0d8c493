/*
 * Click listener that clears the search view's text when the clear button is tapped.
 */
package com.baidu.merchant.sv.ui.cityselect.view;

import android.view.View;

import com.nuomi.merchant.R;

class ClearButtonClickListener implements View.OnClickListener {

    final CitySearchView searchView;

    ClearButtonClickListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {

        // Only the clearParam id acts; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.clearParam:
                searchView.clearSearchText();
                break;
        }
    }
}
