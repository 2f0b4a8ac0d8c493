/*
 * Keeps its own Matrix and a running scale. A ScaleGestureDetector multiplies the scale by each
 * pinch step and applies it to the matrix around the pinch focus, while onTouchEvent uses
 * single-finger moves to translate the matrix once the image is zoomed. When the scale is back at
 * 1x, the matrix is cleared, the view returns to FIT_CENTER and touches go to the normal ImageView
 * handling.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be zoomed with two fingers (1x to 4x) and moved with one while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // On the first pinch, this copies the matrix the current scale type produced,
                    // so switching to MATRIX does not make the image jump.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                float factor = detector.getScaleFactor();
                // Clamps the scale first, then recomputes the factor actually applied. Example:
                // scale 3.5 with a pinch factor of 1.5 gives newScale 4 and a factor of 4/3.5,
                // about 1.14, so the matrix stops at 4x.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch updates scale before the pan logic below
        // reads it.
        scaleDetector.onTouchEvent(event);
        // At 1x there is no panning; the reset restores the fitted layout after a pinch back down
        // to the minimum.
        if (scale <= MIN_SCALE) {
            if (getScaleType() == ScaleType.MATRIX) {
                matrix.reset();
                setImageMatrix(matrix);
                setScaleType(ScaleType.FIT_CENTER);
            }
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                // Stops the parent from intercepting the drag while the image is zoomed.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // While a pinch is in progress, finger movement belongs to the scaling, so the
                // image is not also translated.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, panning continues from the other one: pointer 1 if pointer
                // 0 lifted, otherwise pointer 0.
                last.set(event.getX(event.getActionIndex() == 0 ? 1 : 0),
                        event.getY(event.getActionIndex() == 0 ? 1 : 0));
                break;
            default:
                break;
        }
        // Consumes every event while zoomed.
        return true;
    }
}
