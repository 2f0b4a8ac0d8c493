/*
 * Turns edits in the search field into listener events and shows the clear button only while the
 * field has text.
 */
package com.baidu.merchant.sv.ui.cityselect.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final CitySearchView searchView;
    /**
     * Last text reported, used to suppress repeat change events; typing "a", deleting it, then
     * typing "a" again reports "a" twice because the delete stores an empty string here.
     */
    private String lastQuery = null;

    SearchTextWatcher(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchView.searchBarListener != null) {
            // An empty field always reports onSearchCleared, even when it was already empty.
            if (TextUtils.isEmpty(s)) {
                lastQuery = s.toString();
                searchView.searchBarListener.onSearchCleared();
            } else {
                if (!TextUtils.equals(s, lastQuery)) {
                    // dispatch text changed event
                    lastQuery = s.toString();
                    searchView.searchBarListener.onSearchTextChanged(lastQuery);
                }
            }
        }
        // Runs whether or not a listener is set, so the clear button tracks the text on its own.
        if (searchView.mClearParam != null) {
            searchView.mClearParam.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // dispatch to search listener
        if (s.length() == 0) {
            if (searchView.searchBarListener != null) {
                searchView.searchBarListener.onSearchEmptied();
            }
        }
    }



}
