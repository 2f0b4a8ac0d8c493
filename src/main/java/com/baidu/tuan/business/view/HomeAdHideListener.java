/*
 * Listens to the ad view's hide animation. Once the animation finishes, it sets the view to GONE
 * so the view no longer takes layout space.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HomeAdHideListener extends AnimatorListenerAdapter {
    final HomeAdXView owner;

    HomeAdHideListener(HomeAdXView homeadxview) {
        owner = homeadxview;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        owner.setVisibility(View.GONE);
    }
}
