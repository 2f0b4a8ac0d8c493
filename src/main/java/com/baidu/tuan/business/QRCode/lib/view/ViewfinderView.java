/*
 * Draws the overlay over the camera preview: a darkened mask around the framing rectangle from the
 * camera manager, four corner images, a moving scan line, and circles at candidate points from the
 * decoder. onDraw draws nothing until setCameraManager has been called and a framing rectangle
 * exists. While no result bitmap is held, each draw schedules a redraw of the frame area 10 ms
 * later, which drives the animation. Each draw takes the collected points, starts an empty list
 * for new ones, and keeps the taken batch to draw faded the next time.
 */
package com.baidu.tuan.business.QRCode.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.tuan.business.QRCode.lib.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.nuomi.merchant.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 *
 */
public final class ViewfinderView extends View {

    private CameraManager cameraManager;
    private Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int pointColor;
    /**
     * Inward shift of the corner images from the frame edges; 0 dp, so they sit on the edges.
     */
    private int cornerOffset;
    private int scanLineTop; // 扫描线当前纵坐标
    private int scanLineBottom; // 扫描线底线纵坐标
    /**
     * Gap between each side of the frame and the scan line's ends, from 20 dp.
     */
    private int scanLineInset;
    /**
     * Scan line thickness in pixels, from 3 dp.
     */
    private int scanLineHeight;
    boolean firstScan = true; // 用来控制，第一次进入的时候初始化扫描线
    // 扫描点
    private CopyOnWriteArrayList<ResultPoint> possibleResultPoints;
    /**
     * Batch drawn on the previous frame, redrawn small and faded; null when there was none.
     */
    private CopyOnWriteArrayList<ResultPoint> lastPossibleResultPoints;

    /**
     * Moves the line down 5 px per call and stretches the scan-line image into a strip
     * scanLineHeight tall. With a frame from 100 to 400, strips start at 105, 110 and so on until
     * the top reaches 400, then it goes back to 100. The bottom limit is read from the frame only
     * on the first call.
     */
    private void drawScanLine(Canvas canvas, Rect frame) {
        if (firstScan) {// 初始化线的坐标
            firstScan = false;
            scanLineTop = frame.top;
            scanLineBottom = frame.bottom;
        }
        final int SPEEN_DISTANCE = 5; // 移动的尺寸，适当调节这个值。
        scanLineTop += SPEEN_DISTANCE;
        if (scanLineTop >= scanLineBottom) { // 到达底线后从头开始
            scanLineTop = frame.top;
        }
        Rect rect = new Rect();
        rect.left = frame.left + scanLineInset;
        rect.right = frame.right - scanLineInset;
        rect.top = scanLineTop;
        rect.bottom = scanLineTop + scanLineHeight;
        Resources resources = getResources();
        BitmapDrawable bmpDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.camera_scan_line);
        canvas.drawBitmap(bmpDrawable.getBitmap(), null, rect, paint);
    }

    /**
     * Paints bands above, left of, right of and below the frame, leaving the frame clear;
     * frame.right and frame.bottom count as inside, so the right and lower bands start one pixel
     * past them. The mask uses resultColor while a result bitmap is held.
     */
    private void drawMask(Canvas canvas, Rect frame) {
        // Draw the exterior (i.e. outside the framing rect) darkened
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    /**
     * Decodes the four corner images on every call and recycles them after drawing. Right and
     * bottom images are placed by subtracting their size from the frame edge, and the bottom pair
     * sits 2 px lower.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(0xFF);
        Resources resources = getResources();
        Bitmap topLeft = BitmapFactory.decodeResource(resources, R.drawable.camera_scan_lt);
        Bitmap topRight = BitmapFactory.decodeResource(resources, R.drawable.camera_scan_rt);
        Bitmap bottomLeft = BitmapFactory.decodeResource(resources, R.drawable.camera_scan_lb);
        Bitmap bottomRight = BitmapFactory.decodeResource(resources, R.drawable.camera_scan_rb);
        canvas.drawBitmap(topLeft, frame.left + cornerOffset, frame.top + cornerOffset, paint);
        canvas.drawBitmap(topRight, frame.right - cornerOffset - topRight.getWidth(), frame.top + cornerOffset, paint);
        canvas.drawBitmap(bottomLeft, frame.left + cornerOffset, frame.bottom - cornerOffset - bottomLeft.getHeight() + 2, paint);
        canvas.drawBitmap(bottomRight, frame.right - cornerOffset - bottomRight.getWidth(), frame.bottom
                - cornerOffset - bottomRight.getHeight() + 2, paint);
        topLeft.recycle();
        topRight.recycle();
        bottomLeft.recycle();
        bottomRight.recycle();
    }

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        cornerOffset = dpToPx(context, 0F);
        scanLineInset = dpToPx(context, 20F);
        scanLineHeight = dpToPx(context, 3F);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        pointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new CopyOnWriteArrayList<ResultPoint>();
        lastPossibleResultPoints = null;
    }

    /**
     * Rounds to whole pixels, half up for non-negative input: at density 1.5, 3 dp gives 4.5 + 0.5
     * = 5 px.
     */
    public int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * The field is cleared before recycling so it never refers to a recycled bitmap; invalidating
     * brings back the scanning overlay.
     */
    public void clearResultBitmap() {
        Bitmap tem = resultBitmap;
        resultBitmap = null;
        if (tem != null) {
            tem.recycle();
        }
        invalidate();
    }

    /**
     * Keeps the list short: past 20 entries the oldest are cut so the newest 10 remain, e.g. at 21
     * entries, indices 0 to 10 go. The local copy keeps add and trim on one list even if onDraw
     * swaps the field. Exceptions are printed and dropped.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        CopyOnWriteArrayList<ResultPoint> points = possibleResultPoints;
        try {
            synchronized (points) {
                points.add(point);
                int size = points.size();
                if (size > 20) {
                    // trim it
                    points.subList(0, size - 10).clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }

        //半透明区域
        drawMask(canvas, frame);

        // A result bitmap is drawn into the frame at alpha 160 and no redraw is scheduled, so the
        // animation stops.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {

            //四个角
            drawCorners(canvas, frame);

            //扫描线
            drawScanLine(canvas, frame);

            //扫描点
            CopyOnWriteArrayList<ResultPoint> currentPossible = possibleResultPoints;
            CopyOnWriteArrayList<ResultPoint> lastPossible = lastPossibleResultPoints;
            // No new points: the faded batch is dropped, so old points vanish one frame later.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // The new list is installed first, so points reported during this draw go into the
                // next batch.
                possibleResultPoints = new CopyOnWriteArrayList<ResultPoint>();
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    if (point != null) {
                        // Point coordinates are offsets from the frame's top-left corner.
                        float x = frame.left + point.getX();
                        float y = frame.top + point.getY();
                        canvas.drawCircle(x, y, 6.0f, paint);
                    }
                }
            }
            if (lastPossible != null) {
                paint.setAlpha(127);
                paint.setColor(pointColor);
                for (ResultPoint point : lastPossible) {
                    if (point != null) {
                        float x = frame.left + point.getX();
                        float y = frame.top + point.getY();
                        canvas.drawCircle(x, y, 3.0f, paint);
                    }
                }
            }

            // Request another update at the animation interval, but only
            // repaint the laser line, not the entire viewfinder mask.
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
