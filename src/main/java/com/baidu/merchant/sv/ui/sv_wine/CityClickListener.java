package com.baidu.merchant.sv.ui.sv_wine;

import android.view.View;

/**
 * The city in the title opens the city picker.
 */
class CityClickListener implements View.OnClickListener {
    final SVWineMainActivity activity;

    CityClickListener(SVWineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCitySelect();
    }
}
