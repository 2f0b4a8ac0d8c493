/*
 * Listens to the ad view's show animation. It makes the ad view VISIBLE as the animation starts,
 * so the view is on screen while it animates in.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HomeAdShowListener extends AnimatorListenerAdapter {
    final HomeAdXView owner;

    HomeAdShowListener(HomeAdXView homeadxview) {
        owner = homeadxview;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        owner.setVisibility(View.VISIBLE);
    }
}
