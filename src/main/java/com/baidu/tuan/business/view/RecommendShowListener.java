/*
 * Makes the recommend view visible as soon as the animation starts, so it shows for the whole
 * animation.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class RecommendShowListener extends AnimatorListenerAdapter {
    final HomeRecommendView view;

    RecommendShowListener(HomeRecommendView homeRecommendView) {
        this.view = homeRecommendView;
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.view.setVisibility(View.VISIBLE);
    }
}
