/*
 * Draws three dots side by side, centred in the target view, each scaled by its own entry in
 * scales. createAnimators starts three repeating animators that pulse a scale from 1 down to 0.7
 * and back, staggered by start delay. Each animator's listener writes one scale and requests a
 * redraw, and draw reads the scales on that redraw.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class BallPulseIndicator extends Indicator {

    private Context context = BUApplication.getInstance2();
    float[] scales = new float[]{1, 1, 1};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        int DELAY = 120;
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.7f, 1);

            scaleAnim.setDuration(750);
            // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse runs until the animator
            // is ended or cancelled.
            scaleAnim.setRepeatCount(-1);
            // Delays are 120, 240 and 360 ms for dots 0, 1 and 2, so the pulse moves from left to
            // right.
            scaleAnim.setStartDelay(DELAY * (i + 1));
            scaleAnim.addUpdateListener(new PulseUpdateListener(this, index));

            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius = DensityUtil2.dpToPx(context, 4.9f);
        // 9.8dp is one dot diameter (2 × 4.9dp), so 17dp is the centre-to-centre distance and the
        // gap between dot edges is 7.2dp.
        float spacing = DensityUtil2.dpToPx(context, 17f)
                - DensityUtil2.dpToPx(context, 9.8f);
        // x is the centre of the left dot, one diameter plus one gap left of the view centre, so
        // at i = 1 translateX equals the view centre and the middle dot sits exactly there.
        float x = getTargetWidth() / 2 - (radius * 2 + spacing);
        float y = getTargetHeight() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + i * spacing;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }
}
