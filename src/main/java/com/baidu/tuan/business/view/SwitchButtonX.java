/*
 * Draws and drives a toggle switch: a pill-shaped track with a round thumb that can be tapped or
 * dragged between two end positions. thumbX is the shared state. Touch handling moves it directly
 * while dragging, and a ToggleTimer animates it 5 px per 20 ms tick toward the side matching
 * checked. Both draw methods blend the checked colors over the unchecked ones in proportion to its
 * position. toggle and setChecked flip the state, restart the animation and notify the
 * OnChangedListener at once, before the thumb arrives.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ScrollView;

import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

public class SwitchButtonX extends View implements Checkable {

    private int bigRadius;
    private int smallRadius;
    private int width;
    private int height;
    private float lastTouchX;
    private int uncheckLightColor;
    private int uncheckColor;
    private int checkLightColor;
    private int checkColor;
    /**
     * leftX and rightX are the end points of the thumb centre, one big radius inside each edge, so
     * the thumb circle stays within the view's width.
     */
    private int leftX;
    private int rightX;
    private boolean checked;
    /**
     * Thumb centre x. It may leave [leftX, rightX] while dragging or animating, and drawThumb
     * clamps it back.
     */
    private float thumbX;
    private ScrollView parentScroll;
    private OnChangedListener changeListener;

    private boolean dragging;
    /**
     * The running slide animation; every touch event cancels it, and each toggle replaces it.
     */
    private ToggleTimer toggleTimer;
    /**
     * Events seen in the current gesture, used to tell a tap (fewer than 5 events) from a drag.
     */
    private int clickCount;


    public SwitchButtonX(Context context) {
        super(context);
        initDefaults();
    }

    public SwitchButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public SwitchButtonX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    /**
     * Replaces the alpha byte of origColor with a 0..100 percentage, clamped and scaled to 0..255.
     * For example, 50 gives 50 * 255 / 100 = 127.5, truncated to 127 (0x7f).
     */
    private int withAlpha(int origColor, int alpha) {
        // check alpha
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 100) {
            alpha = 100;
        }

        alpha = (int) ((float) alpha * 255 / 100);

        // init color
        int color;

        // get color
        color = origColor & 0x00ffffff;
        color = color | ((alpha & 0xff) << 24);

        return color;
    }

    private void initDefaults() {
        bigRadius = getResources().getDimensionPixelSize(R.dimen.switch_button_big_circle_radius);
        smallRadius = getResources().getDimensionPixelSize(R.dimen.switch_button_small_circle_radius);
        width = getResources().getDimensionPixelSize(R.dimen.switch_button_width);
        height = getResources().getDimensionPixelSize(R.dimen.switch_button_height);


        uncheckLightColor = getResources().getColor(R.color.switch_button_uncheck_light);
        uncheckColor = getResources().getColor(R.color.switch_button_uncheck);
        checkLightColor = getResources().getColor(R.color.switch_button_check_light);
        checkColor = getResources().getColor(R.color.switch_button_check);

        leftX = bigRadius;
        rightX = width - bigRadius;
        thumbX = leftX;

    }

    /**
     * The track is two small-radius circles joined by a rectangle. It is filled first with the
     * unchecked light color, then again with the checked light color at an alpha that follows the
     * thumb. With leftX 20, rightX 80 and thumbX 50, the overlay is at 50 percent.
     */
    private void drawBackground(Canvas canvas) {
        float x = smallRadius;
        float y = height / 2.0f;
        float x1 = width - smallRadius;
        float y1 = height / 2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(uncheckLightColor);

        Path path = new Path();
        path.addCircle(x, y, smallRadius, Path.Direction.CW);

        path.addRect(x, y - smallRadius, x1, y1 + smallRadius, Path.Direction.CW);
        path.addCircle(x1, y1, smallRadius, Path.Direction.CW);

        canvas.drawPath(path, paint);

        // draw checked background with transparency
        int alpha = (int) ((thumbX - leftX) * 1.0f / (rightX - leftX) * 100);
        paint.setColor(withAlpha(checkLightColor, alpha));
        canvas.drawPath(path, paint);
    }

    private void notifyListener() {
        if (changeListener != null) {
            changeListener.onChanged(checked);
        }

    }

    /**
     * Clamps thumbX into [leftX, rightX] and stores the result, so overshoot from dragging or from
     * the 5 px animation steps is never drawn. The thumb is then painted like the track, checked
     * color over unchecked.
     */
    private void drawThumb(Canvas canvas) {

        if (thumbX < leftX) {
            thumbX = leftX;
        }
        if (thumbX > rightX) {
            thumbX = rightX;
        }

        float x = thumbX;
        float y = height / 2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(uncheckColor);
        canvas.drawCircle(x, y, bigRadius, paint);


        // draw checked thumb with transparency
        int alpha = (int) ((thumbX - leftX) * 1.0f / (rightX - leftX) * 100);
        paint.setColor(withAlpha(checkColor, alpha));
        canvas.drawCircle(x, y, bigRadius, paint);

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawBackground(canvas);
        drawThumb(canvas);


    }

    /**
     * Ignores the parent's measure specs and always takes the fixed width and height from
     * dimension resources.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Any touch stops a running slide, so the finger takes over the thumb.
        if (toggleTimer != null) {
            toggleTimer.cancel();
        }

        boolean handled = true;

        // Events with NaN raw coordinates are reported as not handled.
        if (Float.isNaN(ev.getRawX()) || Float.isNaN(ev.getRawY())) {
            handled = false;
        } else {
            LogUtil2.log("event", ev.getAction() + "");
            clickCount++;
            float x = ev.getX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // A drag starts only when the press is within one big radius of the thumb
                    // centre horizontally. Presses elsewhere can still toggle as taps.
                    if (Math.abs(x - thumbX) <= bigRadius) {
                        dragging = true;
                    }

                    lastTouchX = x;
                    // fall through
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_OUTSIDE:
                    if (dragging) {

                        // While dragging, a copy of the event turned into ACTION_CANCEL, keeping
                        // the pointer index bits, is sent to parentScroll so it drops its own
                        // handling of the gesture.
                        MotionEvent safeEvent = MotionEvent.obtain(ev);
                        safeEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        if (parentScroll != null) {
                            parentScroll.requestDisallowInterceptTouchEvent(false);
                            parentScroll.onTouchEvent(safeEvent);
                        }

                        // The thumb follows the finger by the x change since the last event;
                        // lastTouchX is updated even when no drag is active.
                        thumbX += x - lastTouchX;
                        postInvalidate();
                    }
                    lastTouchX = x;

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Fewer than 5 events in the gesture count as a tap, and ACTION_UP then
                    // toggles wherever the thumb is.
                    if (clickCount < 5) {
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            toggle();
                        } else {
                            // A cancelled tap keeps the state and returns the thumb to its side.
                            toggleTimer = new ToggleTimer();
                            toggleTimer.start();
                        }
                    } else {
                        // After a drag, the thumb's side is taken from the midpoint. With leftX 20
                        // and rightX 80 the midpoint is 50, so a release at 45 means unchecked and
                        // one at 55 means checked, toggling only if that differs from the current
                        // state.
                        if (thumbX < (rightX - leftX) / 2.0f + leftX) {
                            if (checked) {
                                toggle();
                            }
                        } else {
                            if (!checked) {
                                toggle();
                            }
                        }
                    }

                    // Reset for the next gesture.
                    clickCount = 0;
                    dragging = false;
                    break;
                default:
                    // Other actions, such as extra pointers going down, fall back to View's own
                    // handling.
                    handled = super.onTouchEvent(ev);
                    break;
            }
        }
        return handled;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state does nothing. A change goes through toggle, so it also
        // animates and notifies the listener.
        if (this.checked == checked) return;
        toggle();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        changeListener = listener;
    }

    /**
     * Scroll view that receives cancel events while the thumb is dragged; it may stay null.
     */
    public void setParentView(ScrollView scrollView) {
        parentScroll = scrollView;
    }

    @Override
    public void toggle() {
        // checked flips first, so the new ToggleTimer slides toward the new side. The listener is
        // called right away, not when the slide ends.
        this.checked = !this.checked;
        if (toggleTimer != null) {
            toggleTimer.cancel();
        }
        toggleTimer = new ToggleTimer();
        toggleTimer.start();
        notifyListener();
    }

    public interface OnChangedListener {
        void onChanged(boolean checked);
    }

    /**
     * Runs for at most 1000 ms with a tick every 20 ms, about 50 ticks, so 5 px steps can move the
     * thumb up to roughly 250 px.
     */
    private class ToggleTimer extends CountDownTimer {

        public ToggleTimer() {
            super(1000, 20);
        }

        @Override
        public void onFinish() {
            // If the timer runs out without being cancelled, the thumb is placed exactly at the
            // side for the current state.
            if (checked) {
                thumbX = rightX;
                postInvalidate();
            } else {
                thumbX = leftX;
                postInvalidate();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A 5 px step can pass the end, for example from 78 to 83 with rightX 80. drawThumb
            // clamps it to 80, and the next tick cancels the timer because the thumb is no longer
            // short of the side.
            if (checked && thumbX < rightX) {
                thumbX += 5;
                postInvalidate();
            } else if (!checked && thumbX > leftX) {
                thumbX -= 5;
                postInvalidate();
            } else {
                cancel();
            }
        }

    }
}
