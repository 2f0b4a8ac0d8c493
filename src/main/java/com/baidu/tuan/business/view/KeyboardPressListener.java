/*
 * Press-to-talk touch handler: every event goes first to the keyboard's handleTouch, then a press
 * starts recording and a release finishes it.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

class KeyboardPressListener implements View.OnTouchListener {

    final NuomiKeyboard keyboard;

    KeyboardPressListener(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        keyboard.handleTouch(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                keyboard.startRecording();
                break;
            case MotionEvent.ACTION_UP:
                keyboard.finishRecording();
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving events up to the
        // release; other actions only reach handleTouch.
        return true;
    }
}
