/*
 * Animator listener that waits until the animation ends, then sets the audio panel and its wave
 * view to GONE, so both stay drawn while the animation runs.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AudioPanelHideListener extends AnimatorListenerAdapter {
    final AudioPanelView view;

    AudioPanelHideListener(AudioPanelView audioPanelView) {
        this.view = audioPanelView;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.GONE);
        this.view.waveView.setVisibility(View.GONE);
    }
}
