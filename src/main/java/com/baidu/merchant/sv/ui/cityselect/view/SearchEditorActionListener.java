/*
 * Passes the keyboard's search action on to the host as a submitted query.
 */
package com.baidu.merchant.sv.ui.cityselect.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final CitySearchView searchView;

    SearchEditorActionListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // True only when the search action arrives and a listener exists, which consumes the
        // action; otherwise false leaves the default editor handling in place.
        boolean isRequiredMap = false;
        // 搜索动作
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 提交搜索结果
            if (searchView.searchBarListener != null) {
                // 提交搜索内容
                String query = searchView.mSearchParam.getText().toString();
                searchView.searchBarListener.onSearchSubmitted(query);
                isRequiredMap = true;
            }
        }
        return isRequiredMap;
    }
}
