/*
 * Runnable that, when run, resizes the keyboard's audio panel to a height read from a dimension
 * resource.
 */
package com.baidu.tuan.business.view;

import com.nuomi.merchant.R;

class AudioPanelHeightTask implements Runnable {

    final NuomiKeyboard keyboard;

    AudioPanelHeightTask(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        keyboard.audioPanelView.getLayoutParams().height = (int) keyboard.getContext().getResources()
                .getDimension(R.dimen.keyboard_audio_panel_height);
    }
}
