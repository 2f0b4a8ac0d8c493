/*
 * Forwards a click on the title bar's back view to the hosting activity's back handling, but only
 * when the owning title view's context is an Activity that is not already finishing.
 */
package com.baidu.bainuo.component.context.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final DefaultTitleView owner;

    BackClickListener(DefaultTitleView owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onClick(View v) {
        if (owner.context instanceof Activity) {
            final Activity activity = (Activity) owner.context;
            if (!activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
    }

}
