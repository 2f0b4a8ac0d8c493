/*
 * Declares the city lookup as a form-encoded POST whose path resolves against the Retrofit base
 * URL; it sends the params map, ticket and type as form fields and emits a CityResponse.
 */
package com.baidu.merchant.sv.data.api;

import com.baidu.merchant.sv.data.model.city.CityResponse;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityApi {

    @POST("/sv/lw/city/query")
    @FormUrlEncoded
    Observable<CityResponse> queryCity(@FieldMap Map<String, String> params,
                                @Field("ticket")String ticket,
                                @Field("type")String type);
}
