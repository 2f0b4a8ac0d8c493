/*
 * Ends the keyboard's hide animation by setting the view to GONE, so it takes no touches or layout
 * space once the animation finishes.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class KeyboardHideListener extends AnimatorListenerAdapter {

    final NuomiKeyboard keyboard;

    KeyboardHideListener(NuomiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        keyboard.setVisibility(View.GONE);
    }
}
