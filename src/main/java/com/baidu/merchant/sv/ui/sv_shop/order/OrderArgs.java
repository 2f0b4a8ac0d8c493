package com.baidu.merchant.sv.ui.sv_shop.order;

import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.shop.BranchModel;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * What a web shop order needs besides the common order calls: the branches a goods can be bought
 * for, and the goods' purchase agreement. params are the common request parameters.
 */
public interface OrderArgs {

    @POST("/sv/wangshop/order/branches")
    @FormUrlEncoded
    Observable<BranchModel> branches(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("dealId") long dealId);

    /** The agreement text. */
    @POST("/sv/wangshop/order/protocol")
    @FormUrlEncoded
    Observable<DataResponse<String>> protocol(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("dealId") long dealId);
}
