/*
 * Passes each touch to the keyboard's handleTouch and finishes recording on release, without
 * consuming the event.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

class KeyboardTouchListener implements View.OnTouchListener {

    final NuomiKeyboard keyboard;

    KeyboardTouchListener(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        keyboard.handleTouch(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                keyboard.finishRecording();
                break;
        }
        // Returning false lets the view's own handlers also process the event.
        return false;
    }
}
