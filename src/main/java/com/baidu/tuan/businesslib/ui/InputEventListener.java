/*
 * Callback contract for key, generic motion, touch and trackball events; each method returns a
 * boolean result to its caller.
 */
package com.baidu.tuan.businesslib.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputEventListener {
    boolean onKeyDown(KeyEvent keyEvent);

    boolean onKeyMultiple(int keyCode, KeyEvent keyEvent);

    boolean onKeyUp(KeyEvent keyEvent);

    boolean onGenericMotion(MotionEvent motionEvent);

    boolean onTouchEvent(MotionEvent motionEvent);

    boolean onTrackballEvent(MotionEvent motionEvent);
}
