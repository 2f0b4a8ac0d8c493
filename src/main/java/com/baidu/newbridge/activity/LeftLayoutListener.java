package com.baidu.newbridge.activity;

import android.view.View;

/**
 * The back area of the visitor detail title: closes the screen with its slide-out.
 */
class LeftLayoutListener implements View.OnClickListener {
    final VisitorDetailActivity activity;

    LeftLayoutListener(VisitorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnimation();
    }
}
