package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose optional TouchResultListener can take any touch from its children: when the
 * listener returns true for an event, the layout intercepts it. Otherwise, or when no listener is
 * set, the normal RelativeLayout intercept logic decides.
 */
public class RelativeLayoutWithTouchIntercept extends RelativeLayout implements TouchResultProvider{

    private TouchResultListener interceptListener;

    public RelativeLayoutWithTouchIntercept(Context context) {
        super(context);
    }

    public RelativeLayoutWithTouchIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutWithTouchIntercept(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null){
            // Returning true makes this layout take over the gesture, so its children stop
            // receiving it and later events go to this layout's onTouchEvent.
            if(interceptListener.onTouchResult(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null restores plain RelativeLayout intercept behavior.
     */
    public void setInterceptTouchListener(TouchResultListener listener) {
        interceptListener = listener;
    }
}
