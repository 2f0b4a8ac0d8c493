/*
 * Implements CityListView for CityListActivity by writing loaded data straight into the activity's
 * lists. Server hot cities go into groupCities, all cities are sorted and appended to allCities,
 * and the recently used list is read from preferences. On success it calls showDefaultList; on
 * failure it adds nothing. Progress is dismissed in both cases.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.text.TextUtils;

import com.baidu.merchant.sv.data.model.city.CityListResponse;
import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Collections;
import java.util.List;

class CityListCallback implements CityListView {
    final CityListActivity activity;

    CityListCallback(CityListActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void showCities(List<CityResponse.City> hotCities, List<CityResponse.City> cities, boolean fail) {
        if (!fail) {
            activity.groupCities.addAll(hotCities);
            // 按 index 排序
            Collections.sort(cities, activity.indexHelper);
            activity.allCities.addAll(cities);
            String sharedCities = BUApplication.getSvPreference().getCityLatelyList();

            // A non-empty stored JSON string is parsed as CityListResponse and its mDataList is
            // appended. An empty or null string sets hotCities to null, so later readers must
            // handle a null list.
            if (!TextUtils.isEmpty(sharedCities)) {
                CityListResponse cityListResponse = CommonUtils.fromJson2(CityListResponse.class,sharedCities);
                activity.hotCities.addAll(cityListResponse.mDataList);
            }else{
                activity.hotCities = null;
            }
            activity.showDefaultList();
        }
        activity.dismissProgress();
    }
}
