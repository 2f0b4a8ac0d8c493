/*
 * Handles a click on the keyboard's audio button by popping a tip view just above that button,
 * centred on it, and logging the click. Nothing is shown or logged when the button's screen
 * rectangle comes back null.
 */
package com.baidu.tuan.business.view;

import android.graphics.Rect;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

class KeyboardAudioClickListener implements View.OnClickListener {

    final NuomiKeyboard keyboard;

    KeyboardAudioClickListener(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        Rect rect = DensityUtil2.getViewRect(keyboard.audioButton);
        if (rect != null) {
            PopupAudioView view = new PopupAudioView(keyboard.getContext());
            int vWidth = (int) keyboard.getContext().getResources().getDimension(R.dimen.keyboard_audio_tip_width);
            int vHeight = (int) keyboard.getContext().getResources().getDimension(R.dimen.keyboard_audio_tip_height);
            // Centres the tip on the button. A 100-wide button at left 300 with a 160-wide tip
            // gives x = 300 - (160 - 100) / 2 = 270, and y puts the tip's bottom 2 pixels above
            // the button's top.
            int x = rect.left - (vWidth - (rect.right - rect.left)) / 2;
            int y = rect.top - vHeight - 2;
            view.showAt(keyboard.audioButton, x, y);
            ActionLogManager.getInstance().logActionValue("page_home_keyboard/speech_button_click", 1, 0.0);
        }
    }
}
