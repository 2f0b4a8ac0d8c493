/*
 * Animation listener that completes the step-one-to-step-two transition once the slide-out
 * animation ends.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class StepTransitionAnimatorListener extends AnimatorListenerAdapter{
    final StepOneRequestCallback callback;

    StepTransitionAnimatorListener(StepOneRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Hides step one, shows step two and checks step two's circle, line and label. Step one's
        // indicator stays checked.
        callback.fragment.stepOneLayout.setVisibility(View.GONE);
        callback.fragment.stepTwoLayout.setVisibility(View.VISIBLE);
        callback.fragment.rovalStep2.setChecked(true);
        callback.fragment.lineStep2.setChecked(true);
        callback.fragment.textStep2.setChecked(true);
    }
}
