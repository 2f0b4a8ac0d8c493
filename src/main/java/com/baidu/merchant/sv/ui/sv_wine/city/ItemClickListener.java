package com.baidu.merchant.sv.ui.sv_wine.city;

import android.app.Activity;
import android.view.View;

import com.baidu.merchant.sv.data.model.city.CityListResponse;
import com.baidu.merchant.sv.data.model.city.CityResponse.City;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;

/**
 * A city row, a grid cell or the location row: the chosen city is stored, put first among the
 * recent cities, and returned to the caller.
 */
class ItemClickListener implements View.OnClickListener {
    final CityListActivity activity;

    ItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof GridViewAdapter.CityViewHolder) {
            tag = ((GridViewAdapter.CityViewHolder) tag).getTag();
        }
        if (tag instanceof City) {
            selectCity((City) tag);
        } else if (view instanceof android.widget.TextView) {
            // the location row: pick the listed city of the located name, if any
            String name = ((android.widget.TextView) view).getText().toString();
            for (City city : activity.allCities) {
                if (city.cityName.equals(name)) {
                    selectCity(city);
                    return;
                }
            }
        }
    }

    private void selectCity(City city) {
        if (city.cityId == 0) {
            return;
        }
        String recent = BUApplication.getSvPreference().getCityLatelyList();
        CityListResponse recentGroup = activity.buildCityGroup(city, recent);
        BUApplication.getSvPreference().setCitySelectId(city.cityId);
        BUApplication.getSvPreference().setCitySelectName(city.cityName);
        BUApplication.getSvPreference().setCityLatelyList(CommonUtils.toJson2(recentGroup));
        activity.setToolbarTitle(String.format(activity.mainTitle, city.cityName));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
