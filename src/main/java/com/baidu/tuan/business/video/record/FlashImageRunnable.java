/*
 * Posted to the flashlight button so the icon change runs on the UI thread, even when setFlash is
 * called from the camera-switch worker thread; the captured flag picks the opened or closed icon.
 */
package com.baidu.tuan.business.video.record;

import com.nuomi.merchant.R;

class FlashImageRunnable implements Runnable {

    final VideoRecordFragment fragment;

    final boolean on;

    FlashImageRunnable(VideoRecordFragment fragment, boolean on) {
        this.fragment = fragment;
        this.on = on;
    }

    @Override
    public void run() {
        if (on) {
            fragment.flashlightButton.setImageResource(R.drawable.icon_flashlight_opened);
        } else {
            fragment.flashlightButton.setImageResource(R.drawable.icon_flashlight_closed);
        }
    }
}
