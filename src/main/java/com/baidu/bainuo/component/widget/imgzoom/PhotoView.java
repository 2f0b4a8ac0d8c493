/*
 * Drives the view's image matrix from touch input so the user can pinch to zoom, drag to pan and
 * twist to rotate. On the first handled touch, onTouchEvent copies the currently fitted matrix
 * into the shared matrix, remembers the old scale type and switches the view to matrix scaling.
 * The scale detector then applies pinch zoom to that same matrix, while the move handling adds
 * translation of the pointer centroid and rotation between the first two pointers. A double tap
 * restores the remembered scale type, and the next touch copies the matrix afresh.
 */
package com.baidu.bainuo.component.widget.imgzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.baidu.bainuo.component.provider.page.selectimage.SimpleLoadImageView;

/**
 * An image view that the user zooms with two fingers, moves with one, turns with two (unless
 * {@link #disrotate()} was called), and puts back to its fitted size with a double tap. Gestures
 * work once {@link #enable()} was called.
 */
public class PhotoView extends SimpleLoadImageView {

    private boolean enabled;
    private boolean rotateEnabled = true;
    private ScaleType fittedScaleType;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastX;
    private float lastY;
    /**
     * NaN means there is no previous angle to rotate from; any event that is not a move resets it,
     * so the first move after a pointer change does not jump.
     */
    private float lastAngle = Float.NaN;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (fittedScaleType != null) {
                    setScaleType(fittedScaleType);
                    // Clearing it lets the next touch see a non-matrix scale type again and recopy
                    // the fitted matrix.
                    fittedScaleType = null;
                }
                return true;
            }
        });
    }

    /**
     * Turns the zoom, move and turn gestures on.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * Turns the two-finger turn off.
     */
    public void disrotate() {
        rotateEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled, or no image loaded: the default view handling applies.
        if (!enabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // The fitted matrix is copied before switching to MATRIX so the image does not jump on
            // the first touch.
            fittedScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        // On ACTION_POINTER_UP the lifting finger is still in the event; leaving it out keeps the
        // centroid from jumping, e.g. fingers at x=100 and x=300 with the second lifting give 100,
        // not 200.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        for (int i = 0; i < count; i++) {
            if (i == skip) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
        }
        // The divisor drops by one when a pointer was skipped, matching the number of coordinates
        // summed.
        int div = skip >= 0 ? count - 1 : count;
        x /= div;
        y /= div;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Pans by how far the centroid moved since the last event; lastX and lastY are also
            // set on down events, so the first move measures from the touch-down point.
            matrix.postTranslate(x - lastX, y - lastY);
            if (rotateEnabled && count >= 2) {
                // Angle of the line from pointer 0 to pointer 1, e.g. pointers at (0,0) and
                // (10,10) give 45 degrees.
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                        event.getX(1) - event.getX(0)));
                if (!Float.isNaN(lastAngle)) {
                    // Rotates by the change in angle around the current centroid.
                    matrix.postRotate(angle - lastAngle, x, y);
                }
                lastAngle = angle;
            }
            setImageMatrix(matrix);
        } else {
            lastAngle = Float.NaN;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
