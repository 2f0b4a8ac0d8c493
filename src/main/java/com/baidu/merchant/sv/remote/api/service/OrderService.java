package com.baidu.merchant.sv.remote.api.service;

import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.base.response.PagedResponse;
import com.baidu.merchant.sv.data.model.entity.RecommendResponse;
import com.baidu.merchant.sv.data.model.order.OrderData;
import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;
import com.baidu.merchant.sv.data.model.order.logistics.LogisticsInfo;
import com.baidu.merchant.sv.data.model.order.refund.MoneyTrackInfo;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Orders of the SV shops (industryId tells the shop): list, detail, cancel, delete, delivery,
 * refund progress, submit and pay. params are the common request parameters.
 */
public interface OrderService {

    @POST("/sv/order/list")
    @FormUrlEncoded
    Observable<DataResponse<OrderPage>> listOrders(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("industryId") int industryId, @Field("status") int status, @Field("pageNo") int pageNo);

    @POST("/sv/order/detail")
    @FormUrlEncoded
    Observable<DataResponse<OrderDetailInfo>> orderDetail(@FieldMap Map<String, String> params,
            @Field("ticket") String ticket, @Field("orderId") long orderId);

    @POST("/sv/order/cancel")
    @FormUrlEncoded
    Observable<ApiResponse> cancelOrder(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("orderId") long orderId, @Field("reason") String reason);

    @POST("/sv/order/delete")
    @FormUrlEncoded
    Observable<ApiResponse> deleteOrder(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("orderId") long orderId);

    @POST("/sv/order/logistics")
    @FormUrlEncoded
    Observable<DataResponse<LogisticsInfo>> logistics(@FieldMap Map<String, String> params,
            @Field("ticket") String ticket, @Field("orderId") long orderId);

    @POST("/sv/order/refund")
    @FormUrlEncoded
    Observable<DataResponse<MoneyTrackInfo>> moneyTrack(@FieldMap Map<String, String> params,
            @Field("ticket") String ticket, @Field("orderId") long orderId);

    /** Submits an order; fields are the order request's fields. The answer is the new order. */
    @POST("/sv/order/submit")
    @FormUrlEncoded
    Observable<DataResponse<OrderItem>> submitOrder(@FieldMap Map<String, String> params,
            @Field("ticket") String ticket, @FieldMap Map<String, String> order);

    /** The pay info (an order string) for the wallet to pay the order with. */
    @POST("/sv/order/pay")
    @FormUrlEncoded
    Observable<DataResponse<String>> payInfo(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("orderId") long orderId, @Field("payMoney") long payMoney, @Field("goodsName") String goodsName,
            @Field("goodsDesc") String goodsDesc);

    /** Reports the wallet's successful payment (its trade number) of an order. */
    @POST("/sv/order/paid")
    @FormUrlEncoded
    Observable<ApiResponse> paySuccess(@FieldMap Map<String, String> params, @Field("ticket") String ticket,
            @Field("orderNo") String orderNo);

    /** The default delivery address and invoice title of an industry's orders (addressId 0: none yet). */
    @POST("/sv/order/address/default")
    @FormUrlEncoded
    Observable<DataResponse<OrderData.OrderAddressInfo>> defaultAddress(@FieldMap Map<String, String> params,
            @Field("ticket") String ticket, @Field("industryId") int industryId);

    /** Goods recommended after a payment. */
    @POST("/sv/goods/recommend")
    @FormUrlEncoded
    Observable<RecommendResponse> recommend(@FieldMap Map<String, String> params, @Field("ticket") String ticket);

    /** A page of orders. */
    class OrderPage extends PagedResponse {
        public List<OrderItem> data;
    }
}
