/*
 * Animation update listener that sets the top edge of the owning PromotionHistogramView's
 * leftBarRect to each animated float value. It then invalidates the view so the bar is redrawn at
 * the new height every frame.
 */
package com.baidu.tuan.business.view;

import android.animation.ValueAnimator;

class HistogramTopUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        owner.leftBarRect.top = f;
        owner.invalidate();

    }

    final PromotionHistogramView owner;

    HistogramTopUpdateListener(PromotionHistogramView owernself) {
        owner = owernself;
    }
}
