/*
 * Fades the chooser's background in: it makes the background visible, then runs a 300 ms alpha
 * animation from 0.1 to full opacity. ShowAnimationListener posts it once the month grid has
 * finished expanding.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.View;
import android.view.animation.AlphaAnimation;

class FadeInRunnable implements Runnable{
    final ShowAnimationListener owner;

    FadeInRunnable(final ShowAnimationListener owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.chooser.background.setVisibility(View.VISIBLE);
        final AlphaAnimation anim = new AlphaAnimation(0.1f, 1f);
        anim.setDuration(300);
        owner.chooser.background.startAnimation(anim);
    }
}
