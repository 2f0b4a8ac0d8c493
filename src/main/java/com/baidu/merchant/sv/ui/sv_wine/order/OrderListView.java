package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.merchant.sv.base.Listener;

/**
 * Marks a page that shows orders of the wine shop; what it hears comes through OrderView or
 * OrderLoadingListener.
 */
public interface OrderListView extends Listener {
}
