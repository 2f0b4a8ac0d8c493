/*
 * The builder takes the TextView, and the constructor captures the view's current text and at once
 * starts an endlessly repeating animator. On each frame the animator rewrites the text with 0 to 3
 * dots appended, until stopJumping cancels it and restores the captured text.
 */
package com.baidu.newbridge.view.component;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Three dots after a text that jump one after another while something loads.
 */
public class JumpingBeans {

    private static final String DOTS = "...";

    private final TextView textView;
    private final CharSequence baseText;
    private final ValueAnimator animator;

    private JumpingBeans(final TextView textView) {
        this.textView = textView;
        this.baseText = textView.getText();
        // Counts from 0 to 4 over each 1200 ms cycle; the value 4 is clamped to 3 below, so all
        // three dots stay up a little longer before the cycle restarts.
        animator = ValueAnimator.ofInt(0, DOTS.length() + 1);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int shown = Math.min((Integer) animation.getAnimatedValue(), DOTS.length());
                // Concatenation turns the text into a plain String, so styling in the original is
                // not shown while animating; stopJumping puts back the original CharSequence.
                textView.setText(baseText + DOTS.substring(0, shown));
            }
        });
        animator.start();
    }

    /** Stops the dots and shows the text without them. */
    public void stopJumping() {
        animator.cancel();
        textView.setText(baseText);
    }

    public static class Builder {
        private TextView textView;

        public Builder appendJumpingDots(TextView textView) {
            this.textView = textView;
            return this;
        }

        /**
         * appendJumpingDots must come first, because the constructor reads the view's text and
         * starts the animation right away.
         */
        public JumpingBeans build() {
            return new JumpingBeans(textView);
        }
    }
}
