/*
 * Pairs with RecommendShowListener: visibility changes only at the edges of the animation, so the
 * recommend view stays laid out while it animates.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** 推荐卡片隐藏时的动画监听(动画结束后隐藏视图) */
class RecommendHideListener extends AnimatorListenerAdapter {
    final HomeRecommendView view;

    RecommendHideListener(HomeRecommendView homeRecommendView) {
        this.view = homeRecommendView;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.GONE);
    }
}
