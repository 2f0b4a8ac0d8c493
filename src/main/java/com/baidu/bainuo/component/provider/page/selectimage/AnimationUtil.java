/*
 * Starts property animations on a view from API 11 on, and does nothing on older releases. One
 * helper spins the view without end and hands back its animator so the caller can stop it. The
 * other plays a single pop-in scale on both axes.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public class AnimationUtil {

    public static ObjectAnimator rotateAnimation(View view) {
        ObjectAnimator rotateAnimator = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
            rotateAnimator.setDuration(600);
            // With Integer.MAX_VALUE repeats of 600 ms each, the spin runs until cancelled. Below
            // Honeycomb the method returns null, so callers must check for null.
            rotateAnimator.setRepeatCount(Integer.MAX_VALUE);
            rotateAnimator.start();
        }
        return rotateAnimator;
    }

    public static void scaleAnimation(View view) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Both axes scale from 0 up to 1.2 and then settle at 1, in step with each other over
            // 500 ms.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.2f, 1);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.2f, 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

}
