/*
 * Runs the detail page's clickBuy when the buy button is clicked; the ButterKnife
 * DebouncingOnClickListener base drops rapid repeat clicks, so doClick runs once per burst.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click bound by GoodsDetailActivity$$ViewBinder: runs GoodsDetailActivity.clickBuy().
 */
class BuyClickListener extends DebouncingOnClickListener {
    final GoodsDetailActivity$$ViewBinder binder;
    final GoodsDetailActivity target;

    BuyClickListener(GoodsDetailActivity$$ViewBinder binder, GoodsDetailActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.clickBuy();
    }
}
