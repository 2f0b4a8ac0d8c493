/*
 * Forwards search bar edits to the activity's handler as message code 256 carrying the query text.
 * Typing passes a 300 ms delay, clearing sends null with no delay, and the empty and submit
 * callbacks do nothing.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.os.Message;

import com.baidu.merchant.sv.ui.cityselect.view.CitySearchView;

class CitySearchListener implements CitySearchView.SearchBarListener {

    final CityListActivity activity;

    CitySearchListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String text) {
        Message message = Message.obtain(activity.handler, 256, text);
        activity.sendDelayedMessage(message, 300L);
    }

    @Override
    public void onSearchEmptied() {

    }

    @Override
    public void onSearchSubmitted(String text) {

    }

    @Override
    public void onSearchCleared() {
        Message message = Message.obtain(activity.handler, 256, null);
        activity.sendDelayedMessage(message, 0L);
    }
}
