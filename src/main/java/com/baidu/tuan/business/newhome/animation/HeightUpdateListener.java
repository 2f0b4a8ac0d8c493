/*
 * Per-frame listener that turns the animator's fraction into a height between from and to. It
 * applies that height to the target view's layout params.
 */
package com.baidu.tuan.business.newhome.animation;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final float from;
    final float to;
    final View view;

    HeightUpdateListener(float from, float to, View target) {
        this.from = from;
        this.to = to;
        this.view = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = animation.getAnimatedFraction();
        float currentValue = new FloatEvaluator().evaluate(f, from, to);
        ViewGroup.LayoutParams viewLayoutParamsWrapper;
        viewLayoutParamsWrapper = view.getLayoutParams();
        // The height is truncated to int: from 0 to 99 at fraction 0.5 gives 49.5, which is set as
        // 49. The view must already have layout params.
        viewLayoutParamsWrapper.height = (int) currentValue;
        view.requestLayout();
    }

}
