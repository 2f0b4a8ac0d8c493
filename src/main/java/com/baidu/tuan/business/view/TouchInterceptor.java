package com.baidu.tuan.business.view;

import android.view.MotionEvent;

/**
 * 触摸事件拦截器的抽象拦截监听者
 */
public interface TouchInterceptor {

    /**
     * 触摸事件拦截监听者
     */
    public interface InterceptListener {

        /**
         * 触摸事件拦截
         */
        boolean onInterceptTouch(MotionEvent ev);
    }
}
