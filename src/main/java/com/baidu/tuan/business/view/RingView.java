/*
 * Draws a two-part ring chart inside a TextView. The first value's share is a thick arc in
 * firstColor and the second value's share is a thinner arc in secondColor, both sweeping
 * counterclockwise from the top. The sum is drawn as a large number, with the view's own text as a
 * label. setData stores the values and colors, creates the ring rectangle and requests a redraw,
 * and onDraw recomputes the geometry from the drawing bounds on every pass. Only setData creates
 * ringRect, so setData must run before the view is first drawn.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class RingView extends TextView {

    /**
     * Color of the shadow layer under the first arc; it is public and is also overwritten by every
     * setData call.
     */
    public int shadowColor;

    private int firstValue;
    private int secondValue;
    private int firstColor;
    private int secondColor;
    private RectF ringRect;
    private TextPaint textPaint;
    private Paint ringPaint, secondArcPaint;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Reused on each draw to receive the view's drawing bounds, so onDraw allocates no Rect for
     * them.
     */
    final Rect drawingRect = new Rect();

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        ringPaint = new Paint();
        secondArcPaint = new Paint();
        textPaint = new TextPaint();
        ringPaint.setAntiAlias(true);
        secondArcPaint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Draws this view in software, which the shadow layer set on ringPaint relies on when arcs
        // are drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setData(int firstValue, int secondValue, int firstColor, int shadowColor, int secondColor) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstColor = firstColor;
        this.shadowColor = shadowColor;
        this.secondColor = secondColor;
        ringRect = new RectF();
        ringPaint = new Paint();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);
        canvas.setDrawFilter(drawFilter);
        float offsetX;
        // length is the larger side minus the smaller, and offsetX is half of it by integer
        // division, trimmed from both left and right. For a 300 x 200 view, length is 100 and
        // offsetX is 50. With the 20 px inset, the ring rect spans x 70..230 and y 20..180, a 160
        // x 160 square.
        int length = (drawingRect.height() > drawingRect.width() ? drawingRect.height() : drawingRect.width())
                - (drawingRect.height() > drawingRect.width() ? drawingRect.width() : drawingRect.height());
        offsetX = length / 2;
        ringRect.set(20 + drawingRect.left + offsetX, 20 + drawingRect.top, drawingRect.right - offsetX - 20,
                drawingRect.bottom - 20);
        String unit = getText().toString();
        String count = String.valueOf(firstValue + secondValue);
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so textHeight is usually negative. The label baseline then sits a
        // quarter of it above the centre, and the count baseline (centerY - 2 * textHeight) sits
        // below it.
        float textHeight = paint.descent() + paint.ascent();
        float textBaseY = ringRect.centerY() + textHeight / 4;
        canvas.drawText(unit, ringRect.centerX(), textBaseY, paint);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(60);
        float countBaseY = ringRect.centerY() - textHeight * 2;
        canvas.drawText(count, ringRect.centerX(), countBaseY, textPaint);
        ringPaint.setColor(firstColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(25);
        ringPaint.setStrokeCap(Paint.Cap.BUTT);
        // Blur 10 with a 2, 2 offset, applied only to the thick first arc; secondArcPaint has no
        // shadow.
        ringPaint.setShadowLayer(10, 2, 2, shadowColor);
        // When both values are 0 there is no share to split, so one full ring in firstColor is
        // drawn instead of dividing by zero.
        if (firstValue + secondValue == 0) {
            canvas.drawArc(ringRect, 270, -360, false, ringPaint);
        } else {
            // Angles are computed in int arithmetic and are negative, so each arc runs
            // counterclockwise from 270, the top. Values 1 and 3 give -90 and -270, and the second
            // arc starts at 180, where the first ends.
            float firstArcAngle = -360 * firstValue / (firstValue + secondValue);
            canvas.drawArc(ringRect, 270, firstArcAngle, false, ringPaint);
            secondArcPaint.setColor(secondColor);
            secondArcPaint.setStyle(Paint.Style.STROKE);
            secondArcPaint.setStrokeWidth(15);
            secondArcPaint.setStrokeCap(Paint.Cap.BUTT);
            float secondArcAngle = -360 * secondValue / (firstValue + secondValue);
            canvas.drawArc(ringRect, 270 + firstArcAngle, secondArcAngle, false, secondArcPaint);
        }
    }

}
