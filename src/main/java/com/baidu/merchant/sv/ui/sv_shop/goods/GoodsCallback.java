/*
 * Retrofit description of the web shop goods endpoints; every call is a form-encoded POST carrying
 * the common params map plus the ticket, and returns an RxJava Observable.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The web shop's goods: its home page, a category's goods and one goods' detail. params are the
 * common request parameters.
 */
public interface GoodsCallback {

    @POST("/sv/wangshop/goods/home")
    @FormUrlEncoded
    Observable<GoodsHomeData> home(@FieldMap Map<String, String> params, @Field("ticket") String ticket);

    /**
     * pageNo counts from 1: the presenter passes 1 for a refresh and its current page plus one
     * otherwise.
     */
    @POST("/sv/wangshop/goods/list")
    @FormUrlEncoded
    Observable<GoodsListResult> list(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("categoryId") int categoryId, @Field("pageNo") int pageNo);

    /**
     * Only the detail answer is wrapped in DataResponse; the other two calls return their result
     * types directly.
     */
    @POST("/sv/wangshop/goods/detail")
    @FormUrlEncoded
    Observable<DataResponse<GoodsInfo>> detail(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("dealId") long dealId);
}
