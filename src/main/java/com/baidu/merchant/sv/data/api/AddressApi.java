/*
 * Declares the address service calls as Retrofit endpoints, each returning an RxJava Observable
 * that runs its request when subscribed. Save, edit and list send the params map and ticket as
 * query-string entries, and the request object as a body converted by the Gson converter set in
 * ApiModule. Delete instead sends the same map, the ticket and addressId as form fields. The
 * absolute URLs bypass the Retrofit base URL, and ApiModule's interceptor redirects their host.
 */
package com.baidu.merchant.sv.data.api;

import com.baidu.merchant.sv.data.request.AddressEditRequest;
import com.baidu.merchant.sv.data.request.AddressListRequest;
import com.baidu.merchant.sv.data.request.AddressRequest;
import com.baidu.merchant.sv.data.model.Address.AddressListResponse;
import com.baidu.merchant.sv.data.model.Address.AddressResponse;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AddressApi {

    @POST("https://shop.example/sv/order/address/save")
    Observable<AddressResponse> saveAddress(@QueryMap Map<String, String> params,
                                           @Query("ticket")String ticket,
                                           @Body AddressRequest addressRequest);

    @POST("https://shop.example/sv/order/address/edit")
    Observable<AddressResponse> editAddress(@QueryMap Map<String, String> params,
                                           @Query("ticket")String ticket,
                                           @Body AddressEditRequest addressEditRequest);

    /**
     * Paging comes from AddressListRequest's pageNo and pageSize, and the addresses arrive in
     * AddressListResponse.data.data.
     */
    @POST("https://shop.example/sv/order/address/list")
    Observable<AddressListResponse> listAddress(@QueryMap Map<String, String> params,
                                               @Query("ticket")String ticket,
                                               @Body AddressListRequest addressListRequest);

    /**
     * FormUrlEncoded needs at least one field, and addressId is sent as its decimal string.
     */
    @POST("https://shop.example/sv/order/address/delete")
    @FormUrlEncoded
    Observable<AddressResponse> deleteAddress(@FieldMap Map<String, String> params,
                                           @Field("ticket")String ticket ,
                                           @Field("addressId")long addressId);
}
