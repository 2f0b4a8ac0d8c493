/*
 * Click listener that has the keyboard dismiss its recording panel on every click.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class KeyboardDismissListener implements View.OnClickListener {
    final NuomiKeyboard keyboard;

    KeyboardDismissListener(NuomiKeyboard nuomiKeyboard) {
        this.keyboard = nuomiKeyboard;
    }

    public void onClick(View v) {
        this.keyboard.dismissRecordingPanel();
    }
}
