/*
 * Recomputes the keyboard's shown and hidden vertical offsets from its current height, then hides
 * it with a duration of 0.
 */
package com.baidu.tuan.business.view;

class KeyboardResetTask implements Runnable {

    final NuomiKeyboard keyboard;

    KeyboardResetTask(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        keyboard.showTranslationY = 0;
        // Before layout getHeight returns 0, which would leave both offsets at 0.
        keyboard.hideTranslationY = keyboard.getHeight() + 0;
        keyboard.hide(0);
    }
}
