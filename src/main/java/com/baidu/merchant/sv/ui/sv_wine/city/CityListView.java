package com.baidu.merchant.sv.ui.sv_wine.city;

import com.baidu.merchant.sv.data.model.city.CityResponse.City;

import java.util.List;

/**
 * Hears the city query: the hot cities and all cities, or fail when the query failed.
 */
public interface CityListView {
    void showCities(List<City> hotCities, List<City> cities, boolean fail);
}
