/*
 * ScrollView that stops intercepting a gesture once its accumulated horizontal travel exceeds its
 * vertical travel. Sideways drags are left to child views, while vertical ones still scroll.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    private float lastX;
    private float lastY;

    /**
     * Sums of the absolute per-event movement since ACTION_DOWN, so back-and-forth motion keeps
     * adding up rather than cancelling out.
     */
    private float totalDx;
    private float totalDy;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                totalDx += dx;
                totalDy += dy;

                lastX = x;
                lastY = y;
                // Moves of (10, 2) and then (5, 3) give totals of 15 against 5, so interception is
                // refused. Otherwise ScrollView decides as usual.
                if (totalDx > totalDy) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
