package com.baidu.merchant.sv.ui.sv_wine.city;

import android.view.View;

/**
 * The toolbar's back button: leaves the list without choosing, keeping the stored city.
 */
class NavigationClickListener implements View.OnClickListener {
    final CityListActivity activity;

    NavigationClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
