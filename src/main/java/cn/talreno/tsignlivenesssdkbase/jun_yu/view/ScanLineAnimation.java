/*
 * startAnimation builds a fresh TranslateAnimation on each call and stopAnimation clears it, which
 * returns the line to its place in the layout.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Moves the scan line down its parent and back, again and again, for the given duration each way.
 */
public class ScanLineAnimation {
    private final View line;
    private final int durationMillis;

    public ScanLineAnimation(View line, int durationMillis) {
        this.line = line;
        this.durationMillis = durationMillis;
    }

    public void startAnimation() {
        // Y moves from 0 to 0.9 of the parent's height, so the line's top stops at 90% of the
        // parent.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(durationMillis);
        animation.setRepeatCount(Animation.INFINITE);
        // REVERSE runs the way back at the same speed, so one full down-and-up cycle takes twice
        // durationMillis.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        line.startAnimation(animation);
    }

    public void stopAnimation() {
        line.clearAnimation();
    }
}
