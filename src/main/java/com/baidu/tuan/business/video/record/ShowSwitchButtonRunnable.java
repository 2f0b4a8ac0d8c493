/*
 * Makes the flashlight button visible again on the UI thread after switching back to camera 0.
 */
package com.baidu.tuan.business.video.record;

import android.view.View;

class ShowSwitchButtonRunnable implements Runnable {

    final SwitchCameraRunnable runnable;

    ShowSwitchButtonRunnable(SwitchCameraRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.fragment.flashlightButton.setVisibility(View.VISIBLE);
    }
}
