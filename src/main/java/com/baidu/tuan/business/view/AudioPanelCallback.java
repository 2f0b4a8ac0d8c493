/*
 * When the audio panel reports that it was dismissed, asks the owning keyboard to close its
 * recording panel.
 */
package com.baidu.tuan.business.view;

class AudioPanelCallback implements AudioPanelView.AudioPanelDismissListener {

    final NuomiKeyboard keyboard;

    AudioPanelCallback(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onDismiss() {
        keyboard.dismissRecordingPanel();
    }
}
