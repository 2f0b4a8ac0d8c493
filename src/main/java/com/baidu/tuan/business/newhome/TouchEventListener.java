/*
 * Forwards each touch event it is notified of to the shared HomeScrollManager, which collapses or
 * expands the home header from it.
 */
package com.baidu.tuan.business.newhome;

import android.view.MotionEvent;

import com.baidu.tuan.business.view.TouchNotifier;

/**
 * 触摸事件点击监听
 */
class TouchEventListener implements TouchNotifier.TouchEventListener {
    final HomeFragment fragment;

    TouchEventListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        HomeScrollManager.getInstance().dispatchTouchEvent(event);
    }
}
