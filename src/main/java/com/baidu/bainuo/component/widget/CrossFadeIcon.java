/*
 * Stacks two ImageViews in a FrameLayout, a low layer with a high layer drawn over it, and blends
 * between them by a fade percentage from 0 to 100. setCrossFadePercentage turns the clamped
 * percentage into a 0..255 alpha for the high layer and gives the low layer's image and background
 * the complement, so the two alphas sum to 255. Drawables come either from the CrossFadeIcon
 * styleable attributes at inflation or from the setters. Resources are mutated so alpha changes do
 * not spread to other users of the same drawable. The high layer starts GONE and becomes visible
 * on its first alpha update.
 */
package com.baidu.bainuo.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.bainuo.component.utils.Styleable;

/**
 * CrossFadeIcon.
 * 
 */
public class CrossFadeIcon extends FrameLayout {

    /**
     * 0 shows only the low layer and 100 only the high layer. setCrossFadePercentage clamps the
     * value, but setmFadePercent stores it as given.
     */
    protected int mFadePercent = 0;
    protected Drawable mHighLayerDrawable;
    protected ImageView mHighLayerIcon;
    protected Drawable mLowLayerBackground;
    protected Drawable mLowLayerDrawable;

    /* Structure */
    protected ImageView mLowLayerIcon;

    public CrossFadeIcon(Context context) {
        super(context);
        init(context, null);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CrossFadeIcon(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Maps the percent linearly to 0..255 with truncation, e.g. 50 gives 0.5*255 = 127.5, which
     * becomes 127. The outer clamp bounds unclamped values such as 150, which gives 382 and is
     * capped to 255.
     */
    private int getHighLayerAlpha() {
        return Math.max(0, Math.min(255, (int) ((mFadePercent / 100f) * 0xff)));
    }

    /**
     * Initialize the view with the custom attributes of 'crossFadeIcon'
     *
     * @param context
     * @param attrs
     */
    private void init(final Context context, AttributeSet attrs) {

        /* The "structure" of CrossFadeIcon */
        /* Low channel icon */
        {
            mLowLayerIcon = new ImageView(context);
            mLowLayerIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mLowLayerIcon.setLayoutParams(params);
            // Added first so the low layer is drawn beneath the high layer.
            addView(mLowLayerIcon);
        }
        /* High channel icon */
        {
            mHighLayerIcon = new ImageView(context);
            mHighLayerIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mHighLayerIcon.setLayoutParams(params);

            addView(mHighLayerIcon);
            // Kept hidden until updateHighLayerAlpha first makes it visible.
            mHighLayerIcon.setVisibility(GONE);
        }

        /* Load styleable attributes */
        if (null != attrs && !isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, Styleable.getResourceDeclareStyleableIntArray(getContext(), "CrossFadeIcon"));

            int id;

            id = typedArray.getResourceId(
                    Styleable.getStyleableFieldId(getContext(), "CrossFadeIcon_lowLayerIcon"), -1);
            // -1 is the default passed above, meaning the attribute was not set.
            if (-1 != id) {
                mLowLayerDrawable = context.getResources().getDrawable(id).mutate();
                mLowLayerDrawable.setAlpha(255);
                mLowLayerIcon.setImageDrawable(mLowLayerDrawable);
            }

            id = typedArray.getResourceId(
                    Styleable.getStyleableFieldId(getContext(), "CrossFadeIcon_highLayerIcon"), -1);
            if (-1 != id) {
                mHighLayerDrawable = context.getResources().getDrawable(id).mutate();
                // The high layer starts visible but fully transparent, matching the initial 0
                // percent.
                updateHighLayerAlpha(0);
                mHighLayerIcon.setImageDrawable(mHighLayerDrawable);
            }

            id = typedArray.getResourceId(
                    Styleable.getStyleableFieldId(getContext(), "CrossFadeIcon_lowLayerBackground"), -1);
            if (-1 != id) {
                mLowLayerBackground = context.getResources().getDrawable(id).mutate();
                mLowLayerBackground.setAlpha(255);
                mLowLayerIcon.setBackgroundDrawable(mLowLayerBackground);
            }

            typedArray.recycle();
        }
    }

    private void updateHighLayerAlpha() {
        // Reapplies the alpha for the current percentage to a newly assigned high drawable.
        updateHighLayerAlpha(getHighLayerAlpha());
    }

    /**
     * Clear the low layer's background
     */
    public void clearLowLayerIconBackground() {
        mLowLayerBackground = null;
        // Replaces the background with a transparent color. Because mLowLayerBackground is now
        // null, later fades no longer touch the background.
        mLowLayerIcon.setBackgroundColor(Color.parseColor("#00ffffff"));
        mLowLayerIcon.invalidate();
    }

    protected int getLowLayerAlpha() {
        // Complement of the high alpha, e.g. 50 percent gives high 127 and low 128.
        return 255 - getHighLayerAlpha();
    }

    /**
     * Set the percentage of the high layer
     *
     * @param percentage
     */
    public void setCrossFadePercentage(int percentage) {
        mFadePercent = Math.max(0, Math.min(percentage, 100));

        int lowLayerAlpha = getLowLayerAlpha();
        if (mLowLayerDrawable != null) {
            mLowLayerDrawable.setAlpha(lowLayerAlpha);
            mLowLayerIcon.setImageDrawable(mLowLayerDrawable);
            mLowLayerIcon.invalidate();
        }

        if (mLowLayerBackground != null) {
            mLowLayerBackground.setAlpha(lowLayerAlpha);
            mLowLayerIcon.setBackgroundDrawable(mLowLayerBackground);
        }
        if (mHighLayerDrawable != null) {
            // 255 minus the low alpha equals the high alpha just computed.
            updateHighLayerAlpha(255 - lowLayerAlpha);
        }
    }

    public void setHighLayerIconRes(Drawable resId) {
        // The parameter is a Drawable and is used as given, without mutate, so alpha changes apply
        // to that instance.
        mHighLayerDrawable = resId;

        updateHighLayerAlpha();
    }

    /**
     * Set the icon's resource id of high channel
     *
     * @param resId
     */
    public void setHighLayerIconResId(int resId) {
        setHighLayerIconRes(getContext().getResources().getDrawable(resId).mutate());
    }

    /**
     * Set the icon's background of low channel
     *
     * @param resId
     */
    public void setLowLayerIconBackground(int resId) {
        mLowLayerBackground = getContext().getResources().getDrawable(resId).mutate();
        // A new background starts fully opaque whatever the current percentage, until the next
        // setCrossFadePercentage call.
        mLowLayerBackground.setAlpha(255);
        mLowLayerIcon.setBackgroundDrawable(mLowLayerBackground);
    }

    public void setLowLayerIconRes(Drawable resId) {
        mLowLayerDrawable = resId;
        // A new low drawable takes the low alpha for the current percentage straight away.
        mLowLayerDrawable.setAlpha(getLowLayerAlpha());
        mLowLayerIcon.setImageDrawable(mLowLayerDrawable);
        mLowLayerIcon.invalidate();
    }

    /**
     * Set the icon's resource id of low channel
     *
     * @param resId
     */
    public void setLowLayerIconResId(int resId) {
        setLowLayerIconRes(getContext().getResources().getDrawable(resId).mutate());
    }

    public void setmFadePercent(int mFadePercent) {
        // Stores the value without clamping or redrawing. The alphas change only when a later call
        // reads it.
        this.mFadePercent = mFadePercent;
    }

    /**
     * Requires mHighLayerDrawable to be set before the call. Both layers are invalidated so the
     * blended result redraws.
     */
    protected void updateHighLayerAlpha(int alpha) {
        mHighLayerIcon.setVisibility(VISIBLE);
        mHighLayerDrawable.setAlpha(alpha);
        mHighLayerIcon.setImageDrawable(mHighLayerDrawable);
        mHighLayerIcon.invalidate();
        mLowLayerIcon.invalidate();
    }

}
