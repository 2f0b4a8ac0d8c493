/*
 * Snaps a view's alpha and visibility when an alpha animation ends: a fully opaque view becomes
 * VISIBLE and a fully transparent one becomes GONE.
 */
package com.baidu.tuan.business.newhome.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class AlphaAnimatorListener implements Animator.AnimatorListener {

    final View view;

    AlphaAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.getAlpha() >= 1f) {
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
        // An alpha such as 0.5 matches neither branch, so the view keeps its current visibility.
        if (view.getAlpha() <= 0f) {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
