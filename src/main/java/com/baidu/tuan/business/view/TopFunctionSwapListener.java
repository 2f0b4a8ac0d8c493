/*
 * Finishes the slide-out started by TopFunctionHideListener. When topView's fade-up ends it sets
 * topView GONE and shows the code layout. This is the same end state the hide listener sets
 * directly when the keyboard is visible.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class TopFunctionSwapListener extends AnimatorListenerAdapter {
    final TopFunctionHideListener parent;

    TopFunctionSwapListener(TopFunctionHideListener hideListener) {
        this.parent = hideListener;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.parent.holder.owner.topView.setVisibility(View.GONE);
        this.parent.holder.owner.codeLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
