package com.baidu.bainuo.component.utils;

/**
 * Activity的onWindowFocusChanged事件拦截
 * 实现此接口，可拦截Activity的onWindowFocusChanged事件
 */
public interface WindowFocusInterceptor {
    /**
     * Activity的onWindowFocusChanged事件拦截
     */
    void onWindowFocusChanged(boolean hasFocus);
}
