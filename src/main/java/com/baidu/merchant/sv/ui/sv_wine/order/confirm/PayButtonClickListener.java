/*
 * Forwards a debounced tap on the confirm page's pay button to clickButtonPay; the listener keeps
 * no state.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.confirm;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click bound by OrderConfirmActivity$$ViewBinder: runs OrderConfirmActivity.clickButtonPay().
 */
class PayButtonClickListener extends DebouncingOnClickListener {
    final OrderConfirmActivity$$ViewBinder binder;
    final OrderConfirmActivity target;

    PayButtonClickListener(OrderConfirmActivity$$ViewBinder binder, OrderConfirmActivity target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * The base class drops quick repeat taps before this runs, so one handled tap makes one call.
     */
    @Override
    public void doClick(View view) {
        target.clickButtonPay();
    }
}
