/*
 * Static helpers that start property animations on a view. Height changes run a ValueAnimator
 * whose update listener rewrites the layout height on each frame. Alpha changes use a view
 * property animator whose end listener settles visibility. Both methods return at once and do
 * nothing for a null view.
 */
package com.baidu.tuan.business.newhome.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 动画执行帮助类
 */
public class AnimationHelper {

    /**
     * 使用ValueAnimator改变view的高度
     */
    public static void animateHeight(View v, float from, float to, long duration) {
        // Same as the full overload, with no extra listener attached.
        animateHeight(v, from, to, duration, null);
    }

    public static void animateHeight(View v, float from, float to,
                                     long duration, Animator.AnimatorListener animatorListener) {
        if (v != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.addUpdateListener(new HeightUpdateListener(from, to, v));
            valueAnimator.setDuration(duration);
            if (animatorListener != null) {
                valueAnimator.addListener(animatorListener);
            }
            valueAnimator.start();
        }
    }

    /**
     * animate alpha change
     * @param v target view
     * @param alpha target alpha
     * @param duration animation duration millis
     */
    public static void animateAlpha(View v, float alpha, int duration) {
        if (v != null) {
            // The animator starts on its own. After a fade to 0 the view ends GONE, and after a
            // fade to 1 it ends VISIBLE.
            ViewPropertyAnimator.animate(v)
                    .setDuration(duration)
                    .alpha(alpha)
                    .setListener(new AlphaAnimatorListener(v));
        }
    }
}
