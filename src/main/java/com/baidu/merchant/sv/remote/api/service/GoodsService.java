package com.baidu.merchant.sv.remote.api.service;

import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.shop.BranchModel;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Goods of the SV shops (industryId tells the shop): home page, a category's goods, detail, the
 * branches a goods serves, and its buying protocol. params are the common request parameters.
 */
public interface GoodsService {

    @POST("/sv/goods/home")
    @FormUrlEncoded
    Observable<GoodsHomeData> home(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("industryId") int industryId);

    @POST("/sv/goods/list")
    @FormUrlEncoded
    Observable<GoodsListResult> list(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("industryId") int industryId, @Field("categoryId") int categoryId, @Field("pageNo") int pageNo);

    @POST("/sv/goods/detail")
    @FormUrlEncoded
    Observable<DataResponse<GoodsInfo>> detail(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("dealId") long dealId);

    @POST("/sv/goods/branches")
    @FormUrlEncoded
    Observable<DataResponse<List<BranchModel.Branch>>> branches(@FieldMap Map<String, String> params,
            @Field("ticket") String ticket, @Field("dealId") long dealId);

    /** The protocol of buying the goods: a page's address. */
    @POST("/sv/goods/protocol")
    @FormUrlEncoded
    Observable<DataResponse<String>> protocol(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("dealId") long dealId);
}
