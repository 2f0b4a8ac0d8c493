/*
 * Touch listener that defers to the layout's intercept listener and consumes the event only when
 * that listener returns true. With no listener set, every event passes through.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

class InterceptTouchListener implements View.OnTouchListener {
    final LinearLayoutWithTouchIntercept layout;

    InterceptTouchListener(LinearLayoutWithTouchIntercept interceptLayout) {
        this.layout = interceptLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return this.layout.layoutTouchListener != null && this.layout.layoutTouchListener.onInterceptTouch(event)?this.layout.layoutTouchListener.onInterceptTouch(event):false;
    }
}
