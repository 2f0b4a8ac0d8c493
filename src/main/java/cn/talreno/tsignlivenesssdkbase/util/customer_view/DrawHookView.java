/*
 * drawHook resets progress and posts step, which adds one to progress each frame and redraws until
 * STEPS is reached, then calls the listener. onDraw turns progress into the shape: the first half
 * of the steps sweeps the circle, the second half draws the check mark's short stroke and then its
 * long one. progress starts at STEPS, so a view never animated shows the finished sign.
 */
package cn.talreno.tsignlivenesssdkbase.util.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle and then a check mark in it, as the "step passed" sign; the listener hears when
 * the drawing is complete.
 */
public class DrawHookView extends View {
    private static final int STEPS = 30;
    /**
     * Close to 60 frames a second, so the 30 steps take about half a second.
     */
    private static final long FRAME_MILLIS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = STEPS;
    private OnFinishListener onFinish;

    public interface OnFinishListener {
        void onFinish();
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1e, 0xb4, 0x5a));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setOnFinish(OnFinishListener onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * Starts drawing from an empty view.
     */
    public void drawHook() {
        progress = 0;
        // Removing a pending step first keeps a restart from running two chains at once, which
        // would double the speed.
        removeCallbacks(step);
        post(step);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progress++;
            invalidate();
            // The listener is called only when the last step runs; a restart before that postpones
            // it.
            if (progress < STEPS) {
                postDelayed(this, FRAME_MILLIS);
            } else if (onFinish != null) {
                onFinish.onFinish();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is taken off so the stroke, centred on the arc, stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        int half = STEPS / 2;
        // Example: with STEPS 30, half is 15; at progress 6 the arc sweeps 6/15 of 360, 144
        // degrees, and from 15 on it is a full circle.
        float circle = Math.min(progress, half) / (float) half;
        canvas.drawArc(new RectF(left, top, left + size, top + size), -90, 360 * circle, false, paint);
        if (progress > half) {
            // Example: at progress 21 hook is 6/15 = 0.4, the point where the short stroke is
            // complete and the long one begins.
            float hook = (progress - half) / (float) (STEPS - half);
            float x1 = left + size * 0.28f, y1 = top + size * 0.52f;
            float x2 = left + size * 0.44f, y2 = top + size * 0.68f;
            float x3 = left + size * 0.74f, y3 = top + size * 0.36f;
            if (hook <= 0.4f) {
                float t = hook / 0.4f;
                canvas.drawLine(x1, y1, x1 + (x2 - x1) * t, y1 + (y2 - y1) * t, paint);
            } else {
                float t = (hook - 0.4f) / 0.6f;
                canvas.drawLine(x1, y1, x2, y2, paint);
                canvas.drawLine(x2, y2, x2 + (x3 - x2) * t, y2 + (y3 - y2) * t, paint);
            }
        }
    }
}
