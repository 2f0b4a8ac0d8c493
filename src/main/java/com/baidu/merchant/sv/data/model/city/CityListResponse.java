/*
 * Response variant holding a plain list of City entries in mDataList.
 */
package com.baidu.merchant.sv.data.model.city;

import com.baidu.merchant.sv.base.response.ApiResponse;

import java.util.List;

public class CityListResponse extends ApiResponse {

    public List<CityResponse.City> mDataList;

}
