/*
 * When the animation starts, makes the audio panel and its wave view visible and starts the wave
 * view updating, so both are shown for the whole animation.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AudioPanelShowListener extends AnimatorListenerAdapter {
    final AudioPanelView view;

    AudioPanelShowListener(AudioPanelView audioPanelView) {
        this.view = audioPanelView;
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.view.setVisibility(View.VISIBLE);
        this.view.waveView.setVisibility(View.VISIBLE);
        this.view.waveView.startUpdating();
    }
}
