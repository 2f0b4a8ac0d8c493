/*
 * Fades the chooser's background out over 300 ms, from full to 0.1 opacity. It attaches a
 * FadeOutEndListener so the background becomes GONE once the fade ends; HideAnimationListener
 * posts it after the grid collapses.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.View;
import android.view.animation.AlphaAnimation;

class FadeOutRunnable implements Runnable{
    final HideAnimationListener owner;

    FadeOutRunnable(final HideAnimationListener owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.chooser.background.setVisibility(View.VISIBLE);
        final AlphaAnimation anim = new AlphaAnimation(1f, 0.1f);
        anim.setDuration(300);
        owner.chooser.background.startAnimation(anim);
        anim.setAnimationListener(new FadeOutEndListener(this));
    }
}
