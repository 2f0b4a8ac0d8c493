/*
 * Reads the star count, size, spacing and the three star images from XML attributes once, in the
 * constructor, and adds one ImageView child per star, each starting empty. setStar later swaps
 * each child's image by index, so it relies on the children being exactly those starCount stars,
 * in order.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;

/**
 * A row of stars showing a score, with half stars.
 */
public class RatingBar extends LinearLayout {

    private final int starCount;
    private final Drawable starEmpty;
    private final Drawable starFill;
    private final Drawable starHalf;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BridgeRatingBar);
        int size = (int) a.getDimension(R.styleable.BridgeRatingBar_starImageSize, 0);
        // Width and height fall back to starImageSize; if the result is 0, the star takes its
        // image's own size through WRAP_CONTENT below.
        int width = (int) a.getDimension(R.styleable.BridgeRatingBar_starImageWidth, size);
        int height = (int) a.getDimension(R.styleable.BridgeRatingBar_starImageHeight, size);
        int padding = (int) a.getDimension(R.styleable.BridgeRatingBar_starImagePadding, 0);
        starCount = a.getInteger(R.styleable.BridgeRatingBar_starCount, 5);
        starEmpty = a.getDrawable(R.styleable.BridgeRatingBar_starEmpty);
        starFill = a.getDrawable(R.styleable.BridgeRatingBar_starFill);
        starHalf = a.getDrawable(R.styleable.BridgeRatingBar_starHalf);
        // Every attribute is copied into a local or a field before the TypedArray is recycled,
        // because it may not be read after recycling.
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : LayoutParams.WRAP_CONTENT);
            // The spacing sits after each star, the last one included.
            lp.rightMargin = padding;
            star.setImageDrawable(starEmpty);
            addView(star, lp);
        }
    }

    /** Shows the score: whole stars filled, a remainder of a half or more as a half star. */
    public void setStar(float score) {
        int full = (int) score;
        // Example: 3.7 gives full 3 and half true, so stars 0 to 2 are filled, star 3 is half and
        // star 4 is empty; 3.4 leaves star 3 empty.
        boolean half = score - full >= 0.5f;
        for (int i = 0; i < starCount; i++) {
            // Without a starHalf drawable, a half remainder shows an empty star. A score at or
            // above starCount fills all stars. A negative score such as -0.6 casts to full 0 and
            // half false, which leaves every star empty.
            Drawable d = i < full ? starFill : (i == full && half && starHalf != null ? starHalf : starEmpty);
            ((ImageView) getChildAt(i)).setImageDrawable(d);
        }
    }
}
