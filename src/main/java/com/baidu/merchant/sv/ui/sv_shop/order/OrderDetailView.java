package com.baidu.merchant.sv.ui.sv_shop.order;

import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;

/**
 * A page showing one order: its detail, the end of a pull to refresh, and onDetailDismissed once
 * an action on the order (cancel, delete) is done.
 */
public interface OrderDetailView {
    void showOrderDetail(OrderDetailInfo orderDetail);

    void onDetailDismissed();

    void finishRefreshing();
}
