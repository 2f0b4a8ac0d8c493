package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

/**
 * Leaves the order confirm page once its order went on to payment.
 */
public interface ToolbarListener {
    void handleBack();
}
