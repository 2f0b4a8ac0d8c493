/*
 * Finishes the confirm activity it was built with whenever handleBack is called.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

/**
 * Closes the confirm page.
 */
class ToolbarListenerImpl implements ToolbarListener {
    final SVShopOrderConfirmActivity activity;

    ToolbarListenerImpl(SVShopOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleBack() {
        activity.finish();
    }
}
