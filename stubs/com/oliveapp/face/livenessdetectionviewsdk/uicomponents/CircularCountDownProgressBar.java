// Stand-in for the face-liveness SDK's countdown ring: draws the remaining share of the time as an
// arc.
package com.oliveapp.face.livenessdetectionviewsdk.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCountDownProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int remain;
    private int total = 1;

    public CircularCountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setRemainTimeSecond(int remain, int total) {
        this.remain = Math.max(0, remain);
        this.total = Math.max(1, total);
        postInvalidate();
    }

    public void destory() {
        remain = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        canvas.drawArc(new RectF(left, top, left + size, top + size), -90, 360f * remain / total, false, paint);
    }
}
