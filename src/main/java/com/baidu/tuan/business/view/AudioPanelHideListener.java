package com.baidu.tuan.business.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AudioPanelHideListener extends AnimatorListenerAdapter {
    final AudioPanelView view;

    AudioPanelHideListener(AudioPanelView audioPanelView) {
        this.view = audioPanelView;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The panel and its wave view are both set GONE once the hide animation ends.
        this.view.setVisibility(8);
        this.view.waveView.setVisibility(8);
    }
}
