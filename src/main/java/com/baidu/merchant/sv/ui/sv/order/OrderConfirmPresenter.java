/*
 * Sends the confirm page's order through the order service and passes the created order to the
 * attached PayDealView. The latest submit's subscriber is kept as a Subscription so that cancel()
 * can drop its answer. attachView must run before a submit's answer arrives.
 */
package com.baidu.merchant.sv.ui.sv.order;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.data.request.OrderRequest;
import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.sv.order.confirm.PayDealView;

import rx.Subscription;

/**
 * Submits the order of the confirm page; the new order goes to the view to be paid.
 */
public class OrderConfirmPresenter extends LoadPresenter {
    private final OrderService service;
    private final ServiceRequest request = new ServiceRequest();
    private PayDealView view;
    private Subscription submitting;

    public OrderConfirmPresenter(Context context, OrderService service) {
        this.context = context;
        this.service = service;
    }

    public void attachView(PayDealView view) {
        this.view = view;
    }

    public void submitOrder(OrderRequest orderRequest) {
        AsyncSubscriber<DataResponse<OrderItem>> subscriber = new AsyncSubscriber<DataResponse<OrderItem>>() {
            @Override
            public void onNext(DataResponse<OrderItem> response) {
                super.onNext(response);
                // Only a code-0 answer that carries an order reaches the view.
                if (response != null && response.code == 0 && response.data != null) {
                    view.setPayDeal(response.data);
                }
            }
        };
        // Stored before the request starts so that cancel() can reach it. A second submit replaces
        // the first, and cancel() then no longer drops the first one.
        submitting = subscriber;
        // The OrderRequest is passed through ServiceRequest.fields and sent with the shared params
        // and ticket.
        ServiceRequest.run(service.submitOrder(request.params(), request.ticket(), ServiceRequest.fields(orderRequest)),
                subscriber);
    }

    /** Drops the answer of a submit still under way. */
    public void cancel() {
        // submitting is null before the first submit, and cancel() then does nothing.
        if (submitting != null) {
            submitting.unsubscribe();
        }
    }
}
