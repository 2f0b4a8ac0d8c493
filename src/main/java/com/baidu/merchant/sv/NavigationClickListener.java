package com.baidu.merchant.sv;

import android.view.View;

/**
 * The toolbar's back arrow leaves the sv main page.
 */
class NavigationClickListener implements View.OnClickListener {
    private final SVMainActivity activity;

    NavigationClickListener(SVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
