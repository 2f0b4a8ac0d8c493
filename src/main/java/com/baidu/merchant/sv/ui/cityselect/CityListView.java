/*
 * Callback contract for city results. On error both lists may be null, since CityListSubscriber
 * passes null with isError true.
 */
package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.base.Listener;
import com.baidu.merchant.sv.data.model.city.CityResponse;

import java.util.List;

public interface CityListView extends Listener {
    void showCities(List<CityResponse.City> hotCity,List<CityResponse.City> cities,boolean isError);
}
