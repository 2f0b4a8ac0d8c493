package com.baidu.merchant.sv.ui.sv_wine.city;

import android.os.Message;

import com.baidu.merchant.sv.ui.cityselect.view.CitySearchView;

/**
 * Query changes filter the list 300 ms after the last keystroke; a cleared query shows all cities
 * at once.
 */
class CitySearchListener implements CitySearchView.SearchBarListener {
    final CityListActivity activity;

    CitySearchListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchEmptied() {
        // onSearchCleared has already shown all cities for the emptied text.
    }

    @Override
    public void onSearchSubmitted(String query) {
        activity.sendDelayedMessage(Message.obtain(activity.handler, 256, query), 0L);
    }

    @Override
    public void onSearchCleared() {
        activity.sendDelayedMessage(Message.obtain(activity.handler, 256, null), 0L);
    }

    @Override
    public void onSearchTextChanged(String query) {
        activity.sendDelayedMessage(Message.obtain(activity.handler, 256, query), 300L);
    }
}
