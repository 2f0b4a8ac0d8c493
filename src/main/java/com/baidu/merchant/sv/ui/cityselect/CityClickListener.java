/*
 * Handles taps on city rows, grid cells and the location label in the city picker. onClick reads
 * the tapped view's tag to tell which kind of view was hit. A city goes to selectCity, which
 * stores it in preferences, posts a CodedResult on the EventBus and finishes the activity. A
 * tapped location label is first matched by name against the activity's full city list; with no
 * match the label shows a loading message and the location client is started again.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.app.Activity;
import android.view.View;

import com.baidu.merchant.sv.data.model.city.CityListResponse;
import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.baidu.merchant.sv.result.CodedResult;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class CityClickListener implements View.OnClickListener {

    final CityListActivity activity;

    CityClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    private void selectCity(CityResponse.City city) {
        // A cityId of 0 is skipped entirely: nothing is saved, no event is posted and the screen
        // stays open.
        if (city.cityId != 0) {
            activity.setToolbarTitle(String.format(activity.titleTemplate, city.cityName));
            saveSelectedCity(city);
            EventBus.getDefault().post(new CodedResult(0, city.cityId, city.cityName));
            activity.finish();
        }
    }

    /**
     * Matching is exact equality of cityName with the label text, and the first city in allCities
     * that matches wins.
     */
    private void selectLocationCity(CityListAdapter.ItemRecyclerViewHolder holder) {
        String cityName = holder.mLocTextView.getText().toString();
        CityResponse.City city = null;
        if (activity.allCities != null && activity.allCities.size() > 0) {
            for (CityResponse.City city2 : activity.allCities) {
                if (city2.cityName.equals(cityName)) {
                    city = city2;
                    break;
                }
            }
        }
        // 如果存在相同城市,直接使用，否则重新定位
        if (city != null) {
            selectCity(city);
        } else {
            String msg = activity.context.getResources().getString(R.string.city_select_location_start_loading);
            activity.adapter.setLocation(msg);
            activity.locationClient.start();
        }
    }

    /**
     * Rebuilds the recent-cities group from the stored JSON with this city included. It then
     * writes the id, the name and the new group back to preferences, sets the first-init flag and
     * marks RESULT_OK for the caller.
     */
    private void saveSelectedCity(CityResponse.City selectedCity) {
        String currentGroupJson = BUApplication.getSvPreference().getCityLatelyList();
        CityListResponse orderedCity;
        orderedCity = activity.buildRecentGroup(selectedCity, currentGroupJson);

        currentGroupJson = CommonUtils.toJson2(orderedCity);

        String currentCityJson = CommonUtils.toJson2(selectedCity);

        BUApplication.getSvPreference().setCitySelectId(selectedCity.cityId);
        BUApplication.getSvPreference().setCitySelectName(selectedCity.cityName);
        BUApplication.getSvPreference().setCityLatelyList(currentGroupJson);
        BUApplication.getSvPreference().setFirstInitCity(true);

        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        // The tag type decides the branch. A City tag comes from list rows. A GridItemHolder comes
        // from hot or recent grid cells, and its own tag holds the City. An ItemRecyclerViewHolder
        // comes from the location label set up by bindLocation. Any other tag, or no tag, is
        // ignored.
        Object obj = view.getTag();
        if (obj instanceof CityResponse.City) {
            selectCity((CityResponse.City) obj);
        } else if (obj instanceof GridViewAdapter.GridItemHolder) {
            CityResponse.City city = (CityResponse.City) ((GridViewAdapter.GridItemHolder)obj).getTag();
            selectCity(city);
        } else if (obj instanceof CityListAdapter.ItemRecyclerViewHolder) {
            selectLocationCity((CityListAdapter.ItemRecyclerViewHolder) obj);
        }
    }
}
