/*
 * Hides the drop tip once its animation ends.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DropTipAnimatorListener extends AnimatorListenerAdapter {

    final DropTipView dropTipView;

    DropTipAnimatorListener(DropTipView dropTipView) {
        this.dropTipView = dropTipView;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE is used rather than INVISIBLE, so the finished tip no longer takes up layout space.
        dropTipView.setVisibility(View.GONE);
    }
}
