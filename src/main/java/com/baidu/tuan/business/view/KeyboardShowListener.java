/*
 * Animation callbacks for showing the keyboard. The view is made visible when the animation
 * starts. When it ends, the cover layout gets bottom padding so its content stops at the audio
 * button's bottom edge.
 */
package com.baidu.tuan.business.view;

import android.graphics.Rect;
import android.view.View;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class KeyboardShowListener extends AnimatorListenerAdapter {

    final NuomiKeyboard keyboard;

    KeyboardShowListener(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Rect rect = DensityUtil2.getViewRect(keyboard.audioButton);
        // Measured at the end, so the button's resting position is used; e.g. a screen height of
        // 1920 and rect.bottom 1700 give 220 px of padding.
        int bottom = DensityUtil2.getScreenHeight(keyboard.getContext()) - rect.bottom;
        keyboard.audioViewCoverLayout.setPadding(0, 0, 0, bottom);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        keyboard.setVisibility(View.VISIBLE);
    }
}
