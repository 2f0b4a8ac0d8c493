/*
 * Restarts the red-point blink set each time it ends, making the blink loop; cancelBlinkAnimation
 * sets animatorSet to null, which stops the restart.
 */
package com.baidu.tuan.business.video.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressAnimationListener extends AnimatorListenerAdapter {

    final VideoRecordFragment fragment;

    ProgressAnimationListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.animatorSet != null) {
            fragment.animatorSet.start();
        }
    }
}
