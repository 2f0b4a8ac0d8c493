/*
 * Stores the Context given at construction and builds an OrderConfirmPresenter from that context
 * and a supplied OrderService; getContext returns the same context that was passed in.
 */
package com.baidu.merchant.sv.ui.sv.order.injection;

import android.content.Context;

import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.sv.order.OrderConfirmPresenter;

/**
 *@类描述：订单module
 */
public class OrderModule {
    private Context context;

    public OrderModule(Context context) {

        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public OrderConfirmPresenter provideOrderPresenter(OrderService userSeting) {
        return new OrderConfirmPresenter(getContext(), userSeting);
    }

}
