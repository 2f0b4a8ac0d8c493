/*
 * Animation update listener that copies each animated value into the top edge of the owning
 * PromotionHistogramView's rightBarRect.
 */
package com.baidu.tuan.business.view;

import android.animation.ValueAnimator;

class HistogramBottomUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        // The animator must produce Float values, for example from ValueAnimator.ofFloat, or this
        // cast fails.
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        owner.rightBarRect.top = f;

    }

    final PromotionHistogramView owner;

    HistogramBottomUpdateListener(PromotionHistogramView owernself) {
        owner = owernself;
    }
}
