/*
 * Draws a BallPulseIndicator with one shared fill paint, white unless setIndicatorColor changes
 * it, and drives its animators through the view's lifecycle. The animators are created on the
 * first start, from onAttachedToWindow or from setIndicatorId while attached. After that,
 * visibility changes start or end them, and detaching cancels them. Without a size from the
 * parent, the view measures 30 dp square.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.animation.BallPulseIndicator;
import com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.animation.Indicator;

/**
 * Draws an animated loading indicator; its animation runs while the view is attached and
 * visible.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint();
    private Indicator indicator;
    /**
     * Whether initAnimators ran for the current indicator; a new indicator resets it so its own
     * animators get created.
     */
    private boolean animatorsCreated;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Not yet attached here, so the start waits for onAttachedToWindow.
        setIndicatorId(0);
    }

    /**
     * 0 is the pulsing balls, the one indicator there is.
     */
    public void setIndicatorId(int indicatorId) {
        // The id is not read: any value gives a fresh BallPulseIndicator.
        indicator = new BallPulseIndicator();
        indicator.setTarget(this);
        animatorsCreated = false;
        // A window token exists only while attached; otherwise onAttachedToWindow starts the
        // animation.
        if (getWindowToken() != null) {
            startAnimation();
        }
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private void startAnimation() {
        if (!animatorsCreated) {
            indicator.initAnimators();
            animatorsCreated = true;
        } else {
            indicator.applyAction(Indicator.Action.START);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Before the animators exist there is nothing to start or end; VISIBLE starts them, while
        // INVISIBLE and GONE end them.
        if (indicator != null && animatorsCreated) {
            indicator.applyAction(visibility == VISIBLE ? Indicator.Action.START : Indicator.Action.END);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling leaves animatorsCreated set, so a later attach sends START rather than
        // creating the animators again.
        indicator.applyAction(Indicator.Action.CANCEL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = DensityUtil2.dpToPx(getContext(), 30);
        // resolveSize keeps 30 dp unless the parent fixes a size or caps it lower: at density 2
        // that is 60 px, and an AT_MOST 40 spec gives 40.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The indicator draws with the shared paint, so a color set by setIndicatorColor applies
        // to every part.
        indicator.draw(canvas, paint);
    }
}
