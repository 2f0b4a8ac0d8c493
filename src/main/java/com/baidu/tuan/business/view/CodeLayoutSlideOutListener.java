package com.baidu.tuan.business.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the code panel has slid out, it is removed from the layout.
 */
class CodeLayoutSlideOutListener extends AnimatorListenerAdapter {
    final TopFunctionSlideOutRunnable runnable;

    CodeLayoutSlideOutListener(TopFunctionSlideOutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        runnable.topView.codeLayout.setVisibility(android.view.View.GONE);
    }
}
