/*
 * Answers touch-intercept queries by delegating to the shared HomeScrollManager.shouldIntercept,
 * which returns false for every event.
 */
package com.baidu.tuan.business.newhome;

import android.view.MotionEvent;

import com.baidu.tuan.business.view.TouchResultProvider;

/**
 * 触摸拦截监听
 */
class TouchInterceptListener implements TouchResultProvider.TouchResultListener {
    final HomeFragment fragment;

    TouchInterceptListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean onTouchResult(MotionEvent event) {
        return HomeScrollManager.getInstance().shouldIntercept(event);
    }
}
