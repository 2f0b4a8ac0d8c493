/*
 * Draws a horizontal seek bar over a two-band background: a white filled part up to a round knob,
 * then a gray track. The position is held as a fraction in progress. Dragging sets progress from
 * the touch x and redraws, but the listener is told only when the finger lifts or the gesture is
 * cancelled. setProgress moves the knob without notifying. The parent decides the width, and the
 * height defaults to the seek-bar dimension unless the parent gives an exact size.
 */
package com.baidu.tuan.business.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nuomi.merchant.R;

public class VideoSeekBarView extends View {
    /**
     * These sizes are read as pixels by field initializers, which run after the View super
     * constructor returns, so getResources is usable here.
     */
    private int seekBarHeight = (int) getResources().getDimension(R.dimen.video_detail_seek_bar_height);
    private int progressBarHeight = (int) getResources().getDimension(R.dimen.video_detail_progress_bar_height);
    private int pointHeight = (int) getResources().getDimension(R.dimen.video_detail_seek_bar_point_height);
    private int viewWidth;
    private int viewHeight;

    private final int colorWhite = getResources().getColor(R.color.white);
    private final int colorGray = getResources().getColor(R.color.gray);
    /**
     * The knob colour uses the same resource as the filled part, so the two look continuous.
     */
    private final int colorHighlight = getResources().getColor(R.color.white);

    /**
     * A fraction of the width. Touch input keeps it between 0 and 1, but setProgress stores any
     * value given.
     */
    private float progress;

    private Paint fillPaint;
    private Paint trackPaint;
    private Paint pointPaint;
    private Paint backgroundPaint;

    private ProgressChangeListener progressChangeListener;

    public VideoSeekBarView(Context context) {
        this(context, null, 0);
    }

    public VideoSeekBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * An exact height is used as given. AT_MOST and UNSPECIFIED both yield seekBarHeight, even
     * when that exceeds the AT_MOST limit.
     */
    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result = seekBarHeight;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(colorWhite);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(colorGray);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(colorHighlight);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The knob centre travels across the width minus the knob diameter, shifted by its radius
        // so it stays inside the view. For example, width 200, pointHeight 20 and progress 0.5
        // give 0.5 × 180 + 10 = 100.
        float pointXOffset = progress * (viewWidth - pointHeight) + pointHeight * 1.0F / 2;
        // The bar's centre line sits one knob radius below the top, so the knob touches the top
        // edge.
        float pointYOffset = pointHeight / 2f;

        backgroundPaint.setColor(getResources().getColor(R.color.video_edit_bg_color));
        // Above the centre line the background takes the edit background colour. From the centre
        // line down it is black.
        canvas.drawRect(0, 0, viewWidth, pointYOffset, backgroundPaint);
        backgroundPaint.setColor(getResources().getColor(R.color.black));
        canvas.drawRect(0, pointYOffset, viewWidth, viewHeight, backgroundPaint);
        canvas.drawRect(0, pointYOffset - progressBarHeight / 2f, pointXOffset,
                pointYOffset + progressBarHeight / 2f, fillPaint);
        canvas.drawRect(pointXOffset, pointYOffset - progressBarHeight / 2f, viewWidth,
                pointYOffset + progressBarHeight / 2f, trackPaint);
        // pointHeight/2 is integer division, so an odd knob height loses half a pixel of radius.
        canvas.drawCircle(pointXOffset, pointYOffset, pointHeight/2, pointPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                measureSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached for onDraw and onTouchEvent, and zero until the first layout.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x is clamped to 0..viewWidth, so progress set by touch stays between 0 and 1.
        float downX = Math.max(0f, Math.min(event.getX(), viewWidth));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN claims the gesture, so the following MOVE and UP
                // events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = downX / viewWidth;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both commit the final position and notify. The case then falls
                // through to default, which only breaks.
                progress = downX / viewWidth;
                invalidate();
                if (progressChangeListener != null) {
                    progressChangeListener.onProgressChanged(progress);
                }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public interface ProgressChangeListener {
        void onProgressChanged(float progress);
    }

    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }
}
