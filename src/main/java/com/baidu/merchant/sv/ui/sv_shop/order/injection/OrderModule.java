/*
 * Holds an Android Context and builds each OrderPresenter from that stored context plus the
 * OrderArgs given to createOrderPresenter.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv_shop.order.OrderArgs;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderPresenter;

public class OrderModule {
    private Context context;

    public OrderModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public OrderPresenter createOrderPresenter(OrderArgs orderArgs) {
        return new OrderPresenter(getContext(), orderArgs);
    }
}
