/*
 * Each frame of the switch-camera icon's rotation animation copies the animated angle onto the
 * flashlight button, so both icons turn together.
 */
package com.baidu.tuan.business.video.record;

import android.animation.ValueAnimator;

class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoRecordFragment fragment;

    RotationUpdateListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float a = (Float) animation.getAnimatedValue();
        fragment.flashlightButton.setRotation(a);
    }
}
