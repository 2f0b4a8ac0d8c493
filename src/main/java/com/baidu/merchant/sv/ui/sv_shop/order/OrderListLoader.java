package com.baidu.merchant.sv.ui.sv_shop.order;

import com.baidu.merchant.sv.data.model.shop.order.OrderItem;

import java.util.List;

/**
 * A list of orders: a loaded page (isRefresh true for the first page), an empty first page, the
 * last page reached, and the list's pull to refresh.
 */
public interface OrderListLoader {
    void showOrders(List<OrderItem> orders, boolean isRefresh);

    void onLoadEmpty();

    void onLoadComplete();

    void onRefresh();
}
