/*
 * Draws its drawable through three matrices. baseMatrix places the image in the padded view
 * according to the chosen scale type. suppMatrix gathers the user's pinch zoom and one-finger
 * drags. drawMatrix is base followed by supp and is handed to ImageView. Every change passes
 * through applyMatrix, which enforces the minimum scale and pan limits. A new drawable, a new size
 * or a new scale type rebuilds the base and resets the user's zoom and pan.
 */
package com.baidu.tuan.businesslib.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can zoom with two fingers and move with one. The scale type sets the
 * starting placement. With bounds set, the image always covers the bounds rectangle.
 */
public class PhotoView extends ImageView {

    /**
     * Upper limit of suppMatrix's scale, i.e. four times the base placement.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Both are reset together in updateBaseMatrix, so user zoom never outlives a layout or image
     * change.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix shared by getDisplayRect and applyMatrix; its contents are overwritten on
     * each use.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * NaN means unset. Setting any of the four bounds switches applyMatrix to cover mode, and
     * unset sides then fall back to the view's edges.
     */
    private float leftBound = Float.NaN;
    private float rightBound = Float.NaN;
    private float topBound = Float.NaN;
    private float bottomBound = Float.NaN;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView only honours setImageMatrix in MATRIX mode; the override below ignores MATRIX,
        // so the field scaleType keeps the placement mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                if (scale * factor > MAX_SCALE) {
                    // Example: at scale 3 a factor of 1.5 would give 4.5, so the factor becomes
                    // 4/3 and the scale lands exactly on 4.
                    factor = MAX_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are previous minus current position, so they are negated to
                // move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            // Keeps the internal MATRIX mode from being taken as a placement mode.
            return;
        }
        this.scaleType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    public void setLeftBound(float left) {
        leftBound = left;
        applyMatrix();
    }

    public void setRightBound(float right) {
        rightBound = right;
        applyMatrix();
    }

    public void setTopBound(float top) {
        topBound = top;
        applyMatrix();
    }

    public void setBottomBound(float bottom) {
        bottomBound = bottom;
        applyMatrix();
    }

    /**
     * Where the image is drawn, in this view's coordinates.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return new RectF();
        }
        // Maps the drawable's intrinsic rectangle through base then supp; a copy is returned
        // because displayRect is reused.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return new RectF(displayRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drags are ignored during a pinch, so a pan does not fight the focus-centred scaling.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        // Always claims the event so later events of the same gesture keep arriving.
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the x scale of suppMatrix; zoom here is always uniform, so it stands for both
        // axes.
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, before layout (zero size) or with a drawable lacking intrinsic size
        // (-1), base stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            if (scaleType == ScaleType.CENTER_CROP) {
                // The larger ratio makes the image cover both axes. Example: view 400x300 and
                // image 200x100 give ratios 2 and 3, so the scale is 3. The image becomes 600x300
                // and is shifted by (400-600)/2 = -100 horizontally.
                float scale = Math.max(vw / dw, vh / dh);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
            } else if (scaleType == ScaleType.CENTER) {
                // CENTER keeps the native size; offsets go negative when the image is larger than
                // the view.
                baseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
            } else {
                // Every other scale type, such as FIT_XY or FIT_START, is placed as FIT_CENTER.
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
            }
        }
        applyMatrix();
    }

    /**
     * Keeps the image over the bounds (or, with no bounds, no smaller than its start size and
     * without gaps it need not have), then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (getDrawable() != null && rect.width() > 0 && rect.height() > 0) {
            float left = Float.isNaN(leftBound) ? 0 : leftBound;
            float top = Float.isNaN(topBound) ? 0 : topBound;
            float right = Float.isNaN(rightBound) ? getWidth() : rightBound;
            float bottom = Float.isNaN(bottomBound) ? getHeight() : bottomBound;
            boolean bounded = !Float.isNaN(leftBound) || !Float.isNaN(rightBound)
                    || !Float.isNaN(topBound) || !Float.isNaN(bottomBound);
            // Bounded: the factor that makes the image cover the bounds, e.g. bounds 300 wide over
            // a 200-wide image gives 1.5. Unbounded: 1/currentScale, which exceeds 1 only when
            // zoomed out below the base size (supp scale 0.5 gives 2).
            float minScale = bounded ? Math.max((right - left) / rect.width(), (bottom - top) / rect.height()) : 1f / currentScale();
            if (minScale > 1f) {
                suppMatrix.postScale(minScale, minScale, (left + right) / 2, (top + bottom) / 2);
                // The rectangle is recomputed so the shift below uses the scaled edges.
                rect = getDisplayRect();
            }
            // Each axis is corrected on its own, so a fit on one axis does not affect the other.
            suppMatrix.postTranslate(offset(rect.left, rect.right, left, right, bounded),
                    offset(rect.top, rect.bottom, top, bottom, bounded));
        }
        // The matrix is set even without a drawable, which keeps ImageView in step after a reset.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * The shift that brings [start, end] over [min, max]; an image smaller than an unbounded view
     * is centred.
     */
    private static float offset(float start, float end, float min, float max, boolean bounded) {
        if (end - start < max - min) {
            // Example: unbounded, the range 0..200 in a 0..300 view shifts by 150 - 100 = 50 to
            // centre it; a bounded axis is left as is.
            return bounded ? 0 : (min + max) / 2 - (start + end) / 2;
        }
        if (start > min) {
            // Closes a gap at the start edge, e.g. start 20 over min 0 shifts by -20.
            return min - start;
        }
        if (end < max) {
            return max - end;
        }
        return 0;
    }
}
