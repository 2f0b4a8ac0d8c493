/*
 * A TextView whose text color is blended between a start color and an end color by a fraction. The
 * colors come from the CrossTextView styleable attributes or from the setters, and the start color
 * is applied as soon as it is set. changeTextColor interpolates each ARGB channel linearly. A
 * color never set stays 0, which is fully transparent.
 */
package com.baidu.bainuo.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.bainuo.component.utils.Styleable;

/**
 * CrossFadeTextView.
 * 
 */
public class CrossFadeTextView extends TextView {

    private int mEndTextColor;
    private int mStartTextColor;

    public CrossFadeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CrossFadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, Styleable.getResourceDeclareStyleableIntArray(getContext(), "CrossTextView"));
            int id;
            id = typedArray.getResourceId(Styleable.getStyleableFieldId(
                    getContext(), "CrossTextView_startTextColor"), -1);
            // -1 is the default passed above, meaning the attribute was not set.
            if (id != -1) {
                mStartTextColor = context.getResources().getColor(id);
                setTextColor(mStartTextColor);
            }

            id = typedArray.getResourceId(Styleable.getStyleableFieldId(getContext(), "CrossTextView_endTextColor"), -1);
            if (id != -1) {
                mEndTextColor = context.getResources().getColor(id);
            }

            typedArray.recycle();
        }
    }

    /**
     * change color with the fraction.
     *
     * @param fraction
     */
    public void changeTextColor(float fraction) {
        int redStart = Color.red(mStartTextColor);
        int blueStart = Color.blue(mStartTextColor);
        int greenStart = Color.green(mStartTextColor);
        int alphaStart = Color.alpha(mStartTextColor);

        int redEnd = Color.red(mEndTextColor);
        int blueEnd = Color.blue(mEndTextColor);
        int greenEnd = Color.green(mEndTextColor);
        int alphaEnd = Color.alpha(mEndTextColor);

        // Each channel moves from start toward end by fraction, truncated toward zero: red 0 to
        // 255 at 0.5 gives 127. 0 yields the start color and 1 the end color, and fraction is not
        // clamped.
        int red = redStart + (int) ((redEnd - redStart) * fraction);
        int blue = blueStart + (int) ((blueEnd - blueStart) * fraction);
        int green = greenStart + (int) ((greenEnd - greenStart) * fraction);
        int alpha = alphaStart + (int) ((alphaEnd - alphaStart) * fraction);

        setTextColor(Color.argb(alpha, red, green, blue));
    }

    /**
     * set mEndTextColor.
     *
     * @param mEndTextColor
     */
    public void setmEndTextColor(int mEndTextColor) {
        // Only stored. The text changes on the next changeTextColor call.
        this.mEndTextColor = mEndTextColor;
    }

    /**
     * set mStartTextColor.
     *
     * @param mStartTextColor
     */
    public void setmStartTextColor(int mStartTextColor) {
        this.mStartTextColor = mStartTextColor;
        // Unlike the end color, the start color is applied to the text immediately.
        setTextColor(this.mStartTextColor);
    }
}
