/*
 * Retrofit declaration of the wine shop's goods endpoints. Each method is a form-encoded POST
 * whose body merges the params map with the named fields, and each returns an rx Observable.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The wine shop's goods: home page, a category's goods, search, detail and recommendations.
 * params are the common request parameters.
 */
public interface GoodsInfo {

    @POST("/sv/lw/goods/home")
    @FormUrlEncoded
    Observable<GoodsHomeData> home(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("cityId") int cityId);

    /**
     * pageNo selects which page of a category's goods to load for the given city.
     */
    @POST("/sv/lw/goods/list")
    @FormUrlEncoded
    Observable<GoodsListResult> list(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("categoryId") int categoryId, @Field("pageNo") int pageNo, @Field("cityId") int cityId);

    /**
     * Search sends a keyword and a page number but no cityId.
     */
    @POST("/sv/lw/goods/search")
    @FormUrlEncoded
    Observable<GoodsListResult> search(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("keyword") String keyword, @Field("pageNo") int pageNo);

    /**
     * The detail model is written fully qualified because its simple name is the same as this
     * interface's name, GoodsInfo.
     */
    @POST("/sv/lw/goods/detail")
    @FormUrlEncoded
    Observable<DataResponse<com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo>> detail(
            @FieldMap Map<String, String> params, @Field("ticket") String ticket, @Field("dealId") long dealId);

    /**
     * Recommendations take only the common params and the ticket.
     */
    @POST("/sv/lw/goods/recommend")
    @FormUrlEncoded
    Observable<BannerModel> recommend(@FieldMap Map<String, String> params, @Field("ticket") String ticket);
}
