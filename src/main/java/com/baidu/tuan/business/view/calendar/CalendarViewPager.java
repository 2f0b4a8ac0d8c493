/*
 * ViewPager that feeds each touch event to a gesture detector and reports flings to a weakly held
 * FlingListener, while the pager still handles the same events as usual. The detector is fed from
 * dispatch, intercept and touch handling, and fling results never change what the pager returns.
 * calendarViewType starts at 2 and changes only through its setter.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.tuan.business.common.util.DebugLog;

import java.lang.ref.WeakReference;

public class CalendarViewPager extends ViewPager {
    /**
     * Held weakly: a listener with no other strong reference can be collected, and flings then go
     * unreported.
     */
    private WeakReference<FlingListener> flingListener = new WeakReference<FlingListener>(null);
    private int calendarViewType;
    private GestureDetector gestureDetector;

    public CalendarViewPager(Context context) {
        super(context);
        calendarViewType = 2;

        gestureDetector = new GestureDetector(new FlingGestureListener());
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarViewType = 2;

        gestureDetector = new GestureDetector(new FlingGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // The pager's own handling runs whatever the detector saw.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setCalendarViewType(int type) {
        calendarViewType = type;
    }

    public void setFlingListener(FlingListener listener) {
        flingListener.clear();
        // Clears the old reference before replacing it. Passing null stops fling reports.
        flingListener = new WeakReference<FlingListener>(listener);
    }

    class FlingGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returns true only when a listener was present and called.
            boolean result = false;
            DebugLog.info("CalendarViewPager", "onFling");
            FlingListener listener = flingListener.get();
            if (listener != null) {
                listener.onFling(e1, e2, velocityX, velocityY);
                result = true;
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }
}
