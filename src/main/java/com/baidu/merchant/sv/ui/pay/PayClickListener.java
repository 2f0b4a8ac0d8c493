/*
 * Calls the target's onPayClick for each click that DebouncingOnClickListener lets through. The
 * binder reference is held next to the target.
 */
package com.baidu.merchant.sv.ui.pay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click bound by PayActivity$$ViewBinder: runs PayActivity.onPayClick().
 */
class PayClickListener extends DebouncingOnClickListener {
    final PayActivity$$ViewBinder binder;
    final PayActivity target;

    PayClickListener(PayActivity$$ViewBinder binder, PayActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onPayClick();
    }
}
