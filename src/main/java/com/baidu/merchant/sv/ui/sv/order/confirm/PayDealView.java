package com.baidu.merchant.sv.ui.sv.order.confirm;

import com.baidu.merchant.sv.data.model.shop.order.OrderItem;

/**
 * Hears the submitted order, to be paid.
 */
public interface PayDealView {
    void setPayDeal(OrderItem result);
}
