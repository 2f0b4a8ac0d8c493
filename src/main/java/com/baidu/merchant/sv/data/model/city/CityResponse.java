/*
 * Response of CityApi.queryCity. Its data splits cities into a hot list and a full list, and each
 * entry gives an id, a name and two letter fields.
 */
package com.baidu.merchant.sv.data.model.city;

import com.baidu.merchant.sv.base.response.ApiResponse;

import java.io.Serializable;

public class CityResponse extends ApiResponse {

    public CityData data;

    public static class CityData implements Serializable {

        public City[] hotCitys;

        public City[] allCitys;
    }

    public static class City implements Serializable {

        public int cityId;

        public String cityName;

        public String firstLetter;

        public String letter;

    }
}
