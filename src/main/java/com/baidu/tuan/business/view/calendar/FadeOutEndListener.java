/*
 * Completes the background fade-out. When the animation started by FadeOutRunnable ends, it sets
 * the chooser's background to GONE, reaching the chooser through the runnable's
 * HideAnimationListener owner. Start and repeat events are ignored.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.View;
import android.view.animation.Animation;

class FadeOutEndListener implements Animation.AnimationListener{
    final FadeOutRunnable owner;

    FadeOutEndListener(final FadeOutRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation){
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }

    @Override
    public void onAnimationEnd(Animation animation){
        owner.owner.chooser.background.setVisibility(View.GONE);
    }
}
