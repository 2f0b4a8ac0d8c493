/*
 * Runs the paying of an order over OrderService. requestPay fetches a pay-info string for the
 * attached PayView. handlePaySuccess reports the wallet's trade number. loadData and
 * loadRecommends fetch recommendations for the two pay-finish views. Three view slots are filled
 * by the constructor or an attachView overload, and each answer goes to one slot only, so that
 * view must be attached before its call. Answers reach a view only when code is 0, and for pay
 * info only when data is also non-null.
 */
package com.baidu.merchant.sv.ui.pay;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.entity.RecommendResponse;
import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.pay.finish.PayFinishView;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

/**
 * Paying an order: its pay info for the wallet, the report of a paid order, and the goods
 * recommended on the pay result pages.
 */
public class PayPresenter extends LoadPresenter {
    /**
     * Created once from the context and reused for every order call.
     */
    private final OrderService service;
    /**
     * Supplies the common params and the ticket sent with each request.
     */
    private final ServiceRequest request = new ServiceRequest();
    private PayView payView;
    private PayFinishView finishView;
    private com.baidu.merchant.sv.ui.sv_wine.payfinish.PayFinishView wineFinishView;

    public PayPresenter(Context context, PayView payView) {
        // context is LoadPresenter's field; loadRecommends reads it later to create the goods
        // service.
        this.context = context;
        this.payView = payView;
        this.service = ServiceRequest.create(context, OrderService.class);
    }

    /**
     * The three overloads are picked by the argument's static type, and each replaces only its own
     * slot.
     */
    public void attachView(PayView payView) {
        this.payView = payView;
    }

    public void attachView(PayFinishView view) {
        this.finishView = view;
    }

    public void attachView(com.baidu.merchant.sv.ui.sv_wine.payfinish.PayFinishView view) {
        this.wineFinishView = view;
    }

    /** Asks the pay info of the order (money in fen); the wallet pays with it. */
    public void requestPay(long orderId, long payMoney, String goodsName, String goodsDesc) {
        // payMoney goes as fen, e.g. 12800 for ¥128.00. A code 0 answer with data passes its
        // string unchanged to startWalletPay.
        ServiceRequest.run(service.payInfo(request.params(), request.ticket(), orderId, payMoney, goodsName, goodsDesc),
                new AsyncSubscriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> response) {
                        super.onNext(response);
                        // A failed or empty answer starts no wallet pay and tells the view
                        // nothing.
                        if (response != null && response.code == 0 && response.data != null) {
                            payView.startWalletPay(response.data);
                        }
                    }
                });
    }

    /** Tells the server the wallet paid the order with the trade number traceNo. */
    public void handlePaySuccess(String traceNo) {
        // The answer is not inspected here; the empty subscriber keeps only AsyncSubscriber's own
        // handling.
        ServiceRequest.run(service.paySuccess(request.params(), request.ticket(), traceNo),
                new AsyncSubscriber<ApiResponse>() {
                });
    }

    /** The goods recommended after a payment. */
    public void loadData() {
        ServiceRequest.run(service.recommend(request.params(), request.ticket()), new PageSubscriber<RecommendResponse>() {
            @Override
            public void onNext(RecommendResponse response) {
                super.onNext(response);
                // finishView must already be attached: a code 0 answer with no view throws
                // NullPointerException here.
                if (response != null && response.code == 0) {
                    finishView.onRecommendLoaded(response);
                }
            }
        });
    }

    /** The wine shop's goods recommended after a payment. */
    public void loadRecommends() {
        // A fresh GoodsInfo service is created on each call, from the context set in the
        // constructor.
        GoodsInfo goods = ServiceRequest.create(context, GoodsInfo.class);
        ServiceRequest.run(goods.recommend(request.params(), request.ticket()), new PageSubscriber<BannerModel>() {
            @Override
            public void onNext(BannerModel response) {
                super.onNext(response);
                // As in loadData, wineFinishView must be attached before a code 0 answer arrives.
                if (response != null && response.code == 0) {
                    wineFinishView.onRecommendsLoaded(response);
                }
            }
        });
    }
}
