/*
 * A long press starts recording and shows the audio panel; returning true consumes the event, so
 * no ordinary click follows it.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class KeyboardLongClickListener implements View.OnLongClickListener {

    final NuomiKeyboard keyboard;

    KeyboardLongClickListener(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onLongClick(View v) {
        keyboard.startRecording();
        keyboard.audioPanelView.show();
        return true;
    }
}
