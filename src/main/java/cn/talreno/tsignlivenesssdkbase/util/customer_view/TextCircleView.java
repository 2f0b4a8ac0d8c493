/*
 * Draws a ring fitted to the view's smaller side, then the text over it, centred by the gravity
 * set in the constructor.
 */
package cn.talreno.tsignlivenesssdkbase.util.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown inside a ring (the "please wait" sign before a check starts).
 */
public class TextCircleView extends TextView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setColor(Color.rgb(0x1e, 0x90, 0xff));
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        setGravity(android.view.Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke lies outside the radius, so subtracting the full stroke width before
        // halving keeps the ring inside the view.
        float radius = (Math.min(getWidth(), getHeight()) - ring.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ring);
        // The ring is drawn before super.onDraw so the text is painted on top of it.
        super.onDraw(canvas);
    }
}
