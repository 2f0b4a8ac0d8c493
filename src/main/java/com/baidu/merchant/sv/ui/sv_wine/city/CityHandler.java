package com.baidu.merchant.sv.ui.sv_wine.city;

import android.os.Message;

import com.baidu.tuan.business.view.WeakOwnerHandler;

/**
 * Message 256 carries the search keyword (null when cleared) and filters the list.
 */
class CityHandler extends WeakOwnerHandler<CityListActivity> {
    CityHandler(CityListActivity owner) {
        super(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        CityListActivity activity = getOwner();
        if (activity != null && msg.what == 256) {
            activity.filterCities((String) msg.obj);
        }
    }
}
