package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.merchant.sv.data.model.shop.order.OrderItem;

import java.util.List;

/**
 * A list of orders: a loaded page (refresh true for the first page), the end of loading, and the
 * list's pull to refresh and load more.
 */
public interface OrderLoadingListener {
    void showOrders(List<OrderItem> orderItems, boolean refresh);

    void finishLoading();

    void onRefresh();

    void onLoadMore();
}
