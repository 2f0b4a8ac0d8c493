/*
 * A LinearLayout that lets outside code watch and take over touches. dispatchTouchEvent reports
 * every event to an optional TouchEventListener before normal dispatch. onInterceptTouchEvent
 * takes the gesture from the children when a TouchResultListener returns true. The layout's own
 * OnTouchListener is an InterceptTouchListener built with this layout, which can reach the
 * package-visible layoutTouchListener set through setLayoutTouchListener.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可以获取touch消息的线性布局
 * 
 */
public class LinearLayoutWithTouchIntercept extends LinearLayout implements
        TouchInterceptor, TouchNotifier, TouchResultProvider {

    public LinearLayoutWithTouchIntercept(Context context) {
        this(context, null);
    }

    public LinearLayoutWithTouchIntercept(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }
    
    /**
     * 接管touch event处理
     */
    private void setupTouchListener() {
        // The listener is given this layout so it can use the layout's listeners.
        final InterceptTouchListener listener = new InterceptTouchListener(this);
        setOnTouchListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The observer sees each event before children get it, even if a child later consumes it.
        if (dispatchListener != null) {
            dispatchListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (interceptListener != null) {
            // When there is no listener or it returns false, the default LinearLayout interception
            // applies.
            if (interceptListener.onTouchResult(event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    private TouchEventListener dispatchListener;

    private TouchResultListener interceptListener;
    
    TouchInterceptor.InterceptListener layoutTouchListener;

    public void setDispatchTouchEvent(TouchEventListener event) {
        dispatchListener = event;
    }

    public void setInterceptTouchListener(TouchResultListener result) {
        interceptListener = result;
    }

    public void setLayoutTouchListener(InterceptListener l) {
        layoutTouchListener = l;
    }

}
