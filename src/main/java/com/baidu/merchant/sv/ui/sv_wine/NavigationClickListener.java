/*
 * Finishes the wine shop's main activity when the toolbar navigation view is clicked, returning to
 * the screen that started it.
 */
package com.baidu.merchant.sv.ui.sv_wine;

import android.view.View;

/**
 * The toolbar's back button closes the shop.
 */
class NavigationClickListener implements View.OnClickListener {
    final SVWineMainActivity activity;

    NavigationClickListener(SVWineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
