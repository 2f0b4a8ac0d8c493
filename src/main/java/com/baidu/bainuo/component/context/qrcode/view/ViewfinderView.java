/*
 * Draws over the camera preview a translucent mask outside the framing rectangle from
 * CameraManager, then either the bitmap of a read code scaled into the frame, or a white frame
 * with the candidate points collected since the last draw. Points arrive through
 * addPossibleResultPoint and are guarded by the list's own lock. While live, each draw schedules a
 * redraw of the frame area 100 ms later; drawResultBitmap stops that loop and drawViewfinder
 * starts it again.
 */
package com.baidu.bainuo.component.context.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Darkens the preview around the scan frame and draws the frame, the points the decoder has seen,
 * and the frame that was read.
 */
public final class ViewfinderView extends View {

    /**
     * ARGB values; the result mask has a higher alpha than the live mask, so the preview is darker
     * once a code is read.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_COLOR = 0xB0000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int POINT_COLOR = 0xC0FFFF00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    private Bitmap resultBitmap;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        // Without a camera manager or framing rect nothing is drawn and no redraw is scheduled, so
        // the loop stops until the next invalidate.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
        // Four rectangles cover above, left of, right of and below the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // Stretched into the frame; returning here skips the scheduled redraw.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(POINT_COLOR);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                // Point coordinates are scaled by frame size over view size, and Math.max keeps
                // the divisor at least 1 before layout. Example: view 1080 wide, frame left 240
                // and 600 wide, x = 540 gives 240 + 540 × 600 / 1080 = 540.
                canvas.drawCircle(frame.left + point.getX() * frame.width() / Math.max(width, 1),
                        frame.top + point.getY() * frame.height() / Math.max(height, 1), 6, paint);
            }
            // Cleared inside the lock, so each draw shows only points that arrived since the
            // previous one.
            possibleResultPoints.clear();
        }
        // Redraws only the frame region, keeping the live view animating.
        postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Shows the frame that was read in place of the live preview.
     */
    public void drawResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }
}
