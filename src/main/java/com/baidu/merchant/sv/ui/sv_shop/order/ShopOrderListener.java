package com.baidu.merchant.sv.ui.sv_shop.order;

import com.baidu.merchant.sv.data.model.shop.order.OrderItem;

/**
 * Hears the order confirm page's results: the submitted order, and the purchase agreement.
 */
public interface ShopOrderListener {
    void onOrderSubmitted(OrderItem order);

    void onProtocolLoaded(String protocol);
}
