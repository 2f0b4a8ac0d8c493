package com.baidu.tuan.business.view.calendar;

import android.view.MotionEvent;

/**
 * Callback for fling gestures. It receives the start and end motion events.
 */
public interface FlingListener{

    /**
     * called to notify that a fling event occurred
     */
    void onFling(MotionEvent e1, MotionEvent e2, float x, float y);
}
