package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round text button with a progress ring around it, used as the splash ad's skip countdown. The
 * ring runs from 100 down to 0 (COUNT_BACK) or up (COUNT) over the duration, one step per tick,
 * and reports each step to the listener with the id it was started with.
 */
public class CircleProgressbar extends TextView {

    public enum ProgressMode {
        COUNT, COUNT_BACK
    }

    public interface OnProgressListener {
        void onProgress(int id, int progress);
    }

    ProgressMode mode = ProgressMode.COUNT_BACK;
    int progress = 100;
    int progressId;
    long duration = 3000;
    OnProgressListener progressListener;
    final Runnable tick = new CircleProgressRunnable(this);

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progressWidth = 4;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        circlePaint.setColor(0x66000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(0xFFFF4D4D);
    }

    public void setInCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressWidth = width;
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTimeMillis(long millis) {
        duration = millis;
    }

    /**
     * Starts the ring from full and counts it down, reporting to the listener with the given id.
     */
    public void startCountdown(int id, OnProgressListener listener) {
        stopCountdown();
        progressId = id;
        progressListener = listener;
        mode = ProgressMode.COUNT_BACK;
        progress = 100;
        post(tick);
    }

    public void stopCountdown() {
        removeCallbacks(tick);
    }

    public void stop() {
        stopCountdown();
    }

    int normalizeProgress(int value) {
        return Math.max(0, Math.min(100, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f - progressWidth, circlePaint);
        float inset = progressWidth / 2f;
        arcRect.set(cx - size / 2f + inset, cy - size / 2f + inset, cx + size / 2f - inset, cy + size / 2f - inset);
        canvas.drawArc(arcRect, -90, 360f * normalizeProgress(progress) / 100f, false, progressPaint);
        super.onDraw(canvas);
    }
}
