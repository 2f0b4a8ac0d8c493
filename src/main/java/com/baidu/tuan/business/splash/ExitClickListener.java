/*
 * Button handler for the invalid-signature warning dialog. Any click finishes the splash activity,
 * whichever button was pressed.
 */
package com.baidu.tuan.business.splash;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ExitClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
