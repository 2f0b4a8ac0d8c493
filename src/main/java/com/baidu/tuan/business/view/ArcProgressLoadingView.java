/*
 * Draws a loading indicator: a ring outline, a pie slice inside it that grows clockwise from the
 * top as progress goes from 0 to 100, and an optional text label centred below. Colours and sizes
 * come from styled attributes or dp defaults, read once in the constructor. onDraw must call
 * drawRing first, because it computes centerX and centerY for drawFill and drawLabel. setProgress
 * and setText redraw through postInvalidate, so they work from any thread. The preferred size is
 * 210 by 190 dp.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

public class ArcProgressLoadingView extends View {
    private int fillColor;
    private int arcColor;
    private int textColor;
    private int textSize;
    private int textMargin;
    private int arcWidth;
    private float arcRadius;
    private float centerX;
    private float centerY;
    private float innerRadius;

    private String text;

    private int progress;

    /**
     * One Paint serves all three drawing steps, so each step sets its own style and colour before
     * drawing.
     */
    private Paint paint = new Paint();

    public ArcProgressLoadingView(Context context) {
        this(context, null);
    }

    public ArcProgressLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);

        initAttributes(context, attrs);

        // A background from XML or a style is kept. Only a view without one gets the default
        // drawable.
        if (getBackground() == null) {
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_arc_progress_loading_view));
        }
    }


    /**
     * EXACTLY takes the spec size, and AT_MOST with a positive size shrinks the default to fit.
     * Otherwise, for UNSPECIFIED or AT_MOST 0, the default stands.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            defaultSize = specSize;
        } else if (mode == MeasureSpec.AT_MOST && specSize > 0) {
            defaultSize = Math.min(defaultSize, specSize);
        }

        return defaultSize;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The indices are positions in the ArcProgressLoadingView styleable array, so
            // reordering its attributes changes which value each line reads.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressLoadingView);
            try {
                arcColor = array.getColor(0, DensityUtil2.getColor(R.color.arc_progress_loading_view_arc_color));
                arcWidth = array.getDimensionPixelSize(4, DensityUtil2.dpToPx(context, 2));
                // getFloat reads a plain number taken as pixels, not a dimension. The fallback is
                // 41 dp converted to pixels.
                arcRadius = array.getFloat(3, DensityUtil2.dpToPx(context, 41));

                fillColor = array.getColor(1, DensityUtil2.getColor(R.color.arc_progress_loading_view_arc_color));
                textColor = array.getColor(2, DensityUtil2.getColor(R.color.arc_progress_loading_view_text_color));
                textSize = array.getDimensionPixelSize(5, DensityUtil2.dpToPx(context, 18));
                textMargin = array.getDimensionPixelSize(6, DensityUtil2.dpToPx(context, 23));
            } finally {
                array.recycle();
            }
        } else {
            arcColor = DensityUtil2.getColor(R.color.arc_progress_loading_view_arc_color);
            arcWidth = DensityUtil2.dpToPx(context, 2);
            arcRadius = DensityUtil2.dpToPx(context, 41);

            fillColor = DensityUtil2.getColor(R.color.arc_progress_loading_view_arc_color);
            textColor = DensityUtil2.getColor(R.color.arc_progress_loading_view_text_color);
            textSize = DensityUtil2.dpToPx(context, 18);
            textMargin = DensityUtil2.dpToPx(context, 23);
        }

        // The slice is inset 3 dp from the ring radius, leaving a gap between the slice and the
        // ring stroke.
        innerRadius = arcRadius - DensityUtil2.dpToPx(context, 3);
    }

    private void drawRing(Canvas canvas) {
        centerX = getMeasuredWidth() / 2;
        // Centres vertically the block made of ring diameter, two stroke widths, text margin and
        // text size, then moves down one radius to the ring centre. For example, height 190,
        // radius 41, stroke 2, margin 23 and text 18 give a block of 127, so (190 − 127) / 2 + 41
        // = 72.5.
        centerY = (getMeasuredHeight() - (arcRadius *2 + (arcWidth*2) + textMargin + textSize)) / 2 + arcRadius;

        paint.setColor(arcColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(arcWidth);
        canvas.drawCircle(centerX, centerY, arcRadius, paint);
    }

    private void drawFill(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        RectF oval = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        // The sweep is progress/100 × 360 degrees, starting at −90, the top. Progress 25 gives a
        // 90-degree wedge ending at the three o'clock position. useCenter makes it a pie wedge,
        // and the value is not clamped.
        canvas.drawArc(oval, -90, ((float) progress / 100f) * 360, true, paint);
    }

    private void drawLabel(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(text);
            float textX = (getMeasuredWidth() - textWidth) /2;
            // The baseline sits below the ring's outer edge by the margin plus half the text size,
            // where textSize / 2 is integer division.
            float textY =  centerY + arcRadius + arcWidth + textMargin + textSize  / 2;
            canvas.drawText(text, textX, textY, paint);
        }
    }

    /**
     * Progress is cleared without a redraw request, so the empty slice shows at the next draw.
     */
    public void reset() {
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
        drawFill(canvas);
        drawLabel(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(DensityUtil2.dpToPx(getContext(), 210), widthMeasureSpec),
                measureSize(DensityUtil2.dpToPx(getContext(), 190), heightMeasureSpec));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

}
