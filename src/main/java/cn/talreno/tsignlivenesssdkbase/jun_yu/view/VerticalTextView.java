/*
 * Measures as a TextView with width and height swapped, then draws its text layout turned 90
 * degrees clockwise into that swapped box.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text turned a quarter to read along a card held across a portrait screen.
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped, so the text is laid out as if the view were lying on its
        // side.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Rotating 90 degrees about the origin would put the text left of x = 0, so the canvas
        // first moves right by the full width.
        canvas.translate(getWidth(), 0);
        canvas.rotate(90);
        // The padding is applied in the turned frame, so the left padding becomes an offset from
        // the top edge.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
