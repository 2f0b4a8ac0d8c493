/*
 * Click handler that finishes the given toolbar activity, closing that screen whenever the clicked
 * view fires.
 */
package com.baidu.merchant.sv.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SVBaseToolBarActivity activity;

    BackClickListener(SVBaseToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
