/*
 * Start listener of the animation that swaps the top function view out for the code layout. When
 * the keyboard is not marked visible, it slides topView up by its height while fading it out, and
 * TopFunctionSwapListener finishes the swap. Otherwise the swap happens at once.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

class TopFunctionHideListener extends AnimatorListenerAdapter {
    final HomeTopFunctionView.FuncHandler holder;

    TopFunctionHideListener(HomeTopFunctionView.FuncHandler funcHandler) {
        this.holder = funcHandler;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if(!this.holder.keyboardVisible) {
            ViewPropertyAnimator.animate(this.holder.owner.topView).setDuration(400L).translationY((float)(-this.holder.owner.topView.getHeight())).alpha(0.0F).setListener(new TopFunctionSwapListener(this));
        } else {
            this.holder.owner.topView.setVisibility(View.GONE);
            this.holder.owner.codeLayout.setVisibility(View.VISIBLE);
        }

    }
}
