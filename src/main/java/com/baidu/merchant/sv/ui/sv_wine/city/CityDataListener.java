/*
 * Copies the presenter's result into the activity's lists, then asks the activity to show the
 * default view. On success the hot cities go to sectionCities, all cities are sorted with the
 * activity's cityHelper comparator, and the recent cities come from a JSON string kept in
 * preferences.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.text.TextUtils;

import com.baidu.merchant.sv.data.model.city.CityListResponse;
import com.baidu.merchant.sv.data.model.city.CityResponse.City;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Collections;
import java.util.List;

/**
 * Fills the lists from the city query: hot cities, all cities in letter order, and the stored
 * recent cities; the loading dialog closes either way.
 */
class CityDataListener implements CityListView {
    final CityListActivity activity;

    CityDataListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showCities(List<City> hotCities, List<City> cities, boolean fail) {
        // On failure the lists stay as they were, and only the loading dialog is dismissed.
        if (!fail) {
            activity.sectionCities.addAll(hotCities);
            Collections.sort(cities, activity.cityHelper);
            activity.allCities.addAll(cities);
            String recent = BUApplication.getSvPreference().getCityLatelyList();
            if (!TextUtils.isEmpty(recent)) {
                CityListResponse recentGroup = CommonUtils.fromJson2(CityListResponse.class, recent);
                // A blank preference is skipped above. JSON that parses to null, or that has no
                // list, adds no recent cities.
                if (recentGroup != null && recentGroup.mDataList != null) {
                    activity.recentCities.addAll(recentGroup.mDataList);
                }
            }
            activity.showDefaultCities();
        }
        activity.dismissProgress();
    }
}
