package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;

/**
 * A page showing one order: its detail (also the new order after a submit), the end of a pull
 * to refresh, and handleBack once an action (cancel, delete) on the order is done.
 */
public interface OrderView {
    void showOrderDetail(OrderDetailInfo orderDetailInfo);

    void stopRefreshing();

    void handleBack();
}
