/*
 * Forwards a debounced tap on the pay result page's goods button to onGoGoodsBtn.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click bound by PayFinishActivity$$ViewBinder: runs PayFinishActivity.onGoGoodsBtn().
 */
class GoGoodsClickListener extends DebouncingOnClickListener {
    final PayFinishActivity$$ViewBinder binder;
    final PayFinishActivity target;

    GoGoodsClickListener(PayFinishActivity$$ViewBinder binder, PayFinishActivity target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Quick repeat taps are dropped by the base class, so the handler runs once for each handled
     * tap.
     */
    @Override
    public void doClick(View view) {
        target.onGoGoodsBtn();
    }
}
