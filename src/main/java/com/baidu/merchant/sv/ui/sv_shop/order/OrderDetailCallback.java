package com.baidu.merchant.sv.ui.sv_shop.order;

import com.baidu.merchant.sv.base.Listener;

/**
 * Marks a page that shows web shop orders; what it hears comes through OrderDetailView or
 * OrderListLoader.
 */
public interface OrderDetailCallback extends Listener {
}
