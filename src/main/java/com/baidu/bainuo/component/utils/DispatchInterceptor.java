/*
 * Lets an object receive a screen's key, shortcut, touch, trackball and generic motion events plus
 * key-down calls, each returning a boolean.
 */
package com.baidu.bainuo.component.utils;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface DispatchInterceptor {

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchKeyShortcutEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    boolean dispatchTrackballEvent(MotionEvent event);

    boolean dispatchGenericMotionEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
