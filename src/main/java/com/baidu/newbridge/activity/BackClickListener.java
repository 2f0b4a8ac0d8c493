package com.baidu.newbridge.activity;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a title bar: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
