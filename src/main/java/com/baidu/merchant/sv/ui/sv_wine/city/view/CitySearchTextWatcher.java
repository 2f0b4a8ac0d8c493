/*
 * Forwards every text change in the search box to the search bar listener and toggles the clear
 * icon. The before and after hooks do nothing.
 */
package com.baidu.merchant.sv.ui.sv_wine.city.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Reports each changed query, or a clear when the text is emptied; the clear icon shows only
 * while there is text.
 */
class CitySearchTextWatcher implements TextWatcher {
    final CitySearchView searchView;

    CitySearchTextWatcher(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchView.searchBarListener != null) {
            // Empty text calls onClear. Any other text, even a single letter, goes to
            // onQueryChanged.
            if (TextUtils.isEmpty(s)) {
                searchView.searchBarListener.onClear();
            } else {
                searchView.searchBarListener.onQueryChanged(s.toString());
            }
        }
        if (searchView.mClearParam != null) {
            // Updated even when no listener is set. For example, typing "a" shows the icon, and
            // deleting it hides it again.
            searchView.mClearParam.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
