/*
 * Listener for one dot of BallPulseIndicator: on each frame it stores the animated float in that
 * dot's slot of scales and asks the bound view to redraw, so a target must be set first.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.animation;

import android.animation.ValueAnimator;

/**
 * AnimatorUpdateListener
 */
class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final BallPulseIndicator indicator;
    final int index;
    
    PulseUpdateListener(BallPulseIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        indicator.scales[index] = (float) animation.getAnimatedValue();
        indicator.invalidateIndicator();
    }
}
