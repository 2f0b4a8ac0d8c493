/*
 * Forwards each touch on the camera preview to the fragment's tap-to-focus handler and returns its
 * result, which is always false, so the event is not consumed.
 */
package com.baidu.tuan.business.video.record;

import android.view.MotionEvent;
import android.view.View;

class VideoRecordTouchListener implements View.OnTouchListener {

    final VideoRecordFragment fragment;

    VideoRecordTouchListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.focusOnTouch(event);
    }
}
