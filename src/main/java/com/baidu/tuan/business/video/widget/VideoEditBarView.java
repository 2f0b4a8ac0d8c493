/*
 * Draws trim handles over a thumbnail strip: two handle bitmaps joined by top and bottom lines,
 * shading outside the selection, a play line with a shadow, and a border while a handle is
 * dragged. Geometry comes from the screen width split into 11 units: the selectable span runs from
 * 1.5 units to 9.5 units (19/22 of the width). Drags move one handle by incremental deltas,
 * bounded by ClipController's minimum distance, and report handle centres to ClipController, which
 * answers through onBarPosChanged with the shading bounds. Icons are scaled to barHeight, which
 * setThumbSize sets.
 */
package com.baidu.tuan.business.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.tuan.business.video.edit.ClipController;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

import java.io.InputStream;

public class VideoEditBarView extends View implements ClipController.BarPosListener {
    private final int thumbCoverColor = getResources().getColor(R.color.video_edit_thumb_cover_color);
    private final int playLineColor = getResources().getColor(R.color.video_edit_play_line_color);
    private final int playLineShadowColor = getResources().getColor(R.color.video_edit_play_line_shadow);
    private final int defaultRectColor = getResources().getColor(R.color.video_edit_default_rect_color);

    private Bitmap leftIcon;

    private Bitmap rightIcon;

    /**
     * Edges of the selectable span in pixels, fixed at construction from the screen width.
     */
    private float barStartX;
    private float barEndX;

    private float strokeWidth;

    private float playLineWidth;

    /**
     * Left edge of the left handle bitmap; its centre, leftBarX + handleWidth, is the position
     * reported to ClipController.
     */
    private float leftBarX;
    private float leftBarMinX;

    private float rightBarX;
    private float rightBarMaxX;

    /**
     * Holds the x of the previous touch event, refreshed on every move, so each move applies only
     * the change since the last event.
     */
    private float touchDownX;
    /**
     * One eleventh of the screen width; used for the span edges and for the strip length in
     * setThumbSize.
     */
    private float frameUnit;

    private Paint barPaint;

    private Paint playLinePaint;

    private Paint handlePaint;

    private Paint bitmapPaint;

    private Paint borderPaint;

    private int screenWidth;

    private float thumbStartX;

    private float playEndX;

    private float playLineX;

    /**
     * Half of the 21dp icon width that loadBitmap scales to, so adding it to a bar x gives that
     * icon's centre.
     */
    private float handleWidth;

    /**
     * Height of the strip and of the scaled icons; stays 0 until setThumbSize runs.
     */
    int barHeight;

    private boolean touching;

    private boolean showPlayLine = true;

    // 边框只用在滑动点
    private boolean showBorder = false;

    private RectF leftShadowRect;
    private RectF rightShadowRect;
    private RectF borderRect;

    static final String TAG = VideoEditBarView.class.getSimpleName();

    private Context context;
    // 当前点击的是左边的Bar或右边的Bar，用于滑动
    private BarSide touchedBar;

    public VideoEditBarView(Context context) {
        this(context, null);
    }

    public VideoEditBarView(Context context,
                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditBarView(Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化paint
        initPaints();
    }

    /**
     * Decodes the raw resource as RGB_565 and scales it to 21dp wide by barHeight high. For
     * example, at 3 px per dp a 42x100 source with barHeight 150 is scaled by 1.5 both ways to
     * 63x150.
     */
    private Bitmap loadBitmap(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream inputStream = getResources().openRawResource(resourceId);
        Bitmap sourceBitmap = BitmapFactory.decodeStream(inputStream, null, options);

        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        //取得想要缩放的matrix参数
        int targetWidth = DensityUtil2.dpToPx(context, 21);
        int targetHeight = barHeight;
        float scaleWidth = ((float) targetWidth / bitmapWidth);
        float scaleHeight = ((float) targetHeight / bitmapHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        //得到新的图片
        return Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix,
                true);
    }

    /**
     * The left shading runs from thumbStartX to the left icon's left edge; the right shading
     * starts at the right icon's right edge and is drawn only when playEndX lies beyond rightBarX
     * + 2 * handleWidth, which is that edge.
     */
    private void drawShadows(Canvas canvas) {
        // 截取左侧阴影
        if (thumbStartX < leftBarX) {
            float x = thumbStartX < leftBarX ? thumbStartX : leftBarX;

            // Draw left shadow
            leftShadowRect.set(x, 0, leftBarX, barHeight);
            canvas.drawRect(leftShadowRect, barPaint);

        }

        // 截取右侧的阴影
        if (playEndX > rightBarX + handleWidth * 2) {
            // Draw right shadow
            rightShadowRect.set(rightBarX + rightIcon.getWidth(), 0, playEndX, barHeight);
            canvas.drawRect(rightShadowRect, barPaint);
        }

    }

    private boolean isOnLeftBar(float x) {
        return x >= leftBarX && x <= leftBarX + leftIcon.getWidth();
    }

    private boolean isOnRightBar(float x) {
        return x >= rightBarX && x <= rightBarX + rightIcon.getWidth();
    }

    /**
     * The left handle is tested first, so where the two icons overlap a touch picks the left one;
     * null means no handle was hit.
     */
    private BarSide touchedBarAt(float x) {
        BarSide touchedBar = null;

        if (isOnLeftBar(x)) {
            touchedBar = BarSide.LEFT_BAR;
        } else if (isOnRightBar(x)) {
            touchedBar = BarSide.RIGHT_BAR;
        }

        return touchedBar;
    }

    /**
     * Each line is inset by half the stroke so its full width stays within the icon height; the
     * top line starts half a pixel inside the left icon.
     */
    private void drawBars(Canvas canvas) {
        // Draw left and right bars
        canvas.drawBitmap(leftIcon, leftBarX, 0, bitmapPaint);
        canvas.drawBitmap(rightIcon, rightBarX, 0, bitmapPaint);

        // Draw lines linking left and right bars
        float[] lines = new float[8];
        lines[0] = leftBarX + leftIcon.getWidth() - 0.5f;
        lines[1] = strokeWidth / 2;
        lines[2] = rightBarX;
        lines[3] = strokeWidth / 2;

        lines[4] = leftBarX + leftIcon.getWidth();
        lines[5] = leftIcon.getHeight() - strokeWidth / 2;
        lines[6] = rightBarX;
        lines[7] = leftIcon.getHeight() - strokeWidth / 2;

        canvas.drawLines(lines, handlePaint);
    }

    /**
     * Limits compare handle centres, and a move that would break one is dropped whole, not
     * clamped. For example, with minDistance 100, left centre 200 and right centre 320, a left
     * move of +30 gives 230, past 320 - 100 = 220, so the left bar stays put. Each handle also
     * stays within its outer bound, leftBarMinX or rightBarMaxX.
     */
    private void moveBar(float moveDistance) {
        // 左右Bar之间至少保持最小距离
        float minDistance = ClipController.getInstance().getMinDistance();
        LogUtil2.log(TAG, "video edit bar min distance is " + minDistance);
        float leftBarXRealPos = leftBarX + handleWidth;
        float rightBarXRealPos = rightBarX + handleWidth;
        if (touchedBar == BarSide.LEFT_BAR) {
            LogUtil2.log(TAG, "ACTION_MOVE edit bar is left last x coord is " + leftBarX);
            if (leftBarXRealPos + moveDistance <= rightBarXRealPos - minDistance
                    && leftBarX + moveDistance >= leftBarMinX) {
                leftBarX += moveDistance;
                invalidate();
            }
        } else if (touchedBar == BarSide.RIGHT_BAR) {
            LogUtil2.log(TAG, "ACTION_MOVE edit bar is right last x coord is " + rightBarX);
            if (rightBarXRealPos + moveDistance >= leftBarXRealPos + minDistance
                    && rightBarX + moveDistance <= rightBarMaxX) {
                rightBarX += moveDistance;
                invalidate();
            }
        }
    }

    /**
     * Inset by half the stroke so the stroked rectangle stays inside the span and the icon height.
     */
    private void drawBorder(Canvas canvas) {
        borderRect.set(
                barStartX + strokeWidth / 2,
                strokeWidth / 2,
                barEndX - strokeWidth / 2,
                rightIcon.getHeight() - strokeWidth / 2
        );

        canvas.drawRect(borderRect, borderPaint);
    }

    /**
     * Besides the paints it fixes the geometry; for a 1080 px screen frameUnit is about 98.18,
     * barStartX about 147.27 and barEndX about 932.73. It ends by registering a layout listener
     * and calling initBarPosition, which registers this view with ClipController.
     */
    private void initPaints() {
        screenWidth = DensityUtil2.getScreenWidth(context);

        strokeWidth = DensityUtil2.dpToPx(context, 3);
        playLineWidth = strokeWidth;

        frameUnit = 1f * screenWidth / 11f;

        barStartX = 3 * frameUnit / 2;
        barEndX = 19f / 22f * screenWidth;

        handleWidth = DensityUtil2.dpToPx(context, 21) * 0.5f;
        thumbStartX = barStartX;
        playLineX = barStartX;

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(thumbCoverColor);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(strokeWidth);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(defaultRectColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        // 初始化播放线
        playLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playLinePaint.setColor(playLineColor);
        playLinePaint.setStyle(Paint.Style.STROKE);
        playLinePaint.setStrokeWidth(playLineWidth);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rightShadowRect = new RectF();
        leftShadowRect = new RectF();
        borderRect = new RectF();

        this.addOnLayoutChangeListener(new BarLayoutChangeListener(this));

        initBarPosition();
    }

    /**
     * A shadow layer on a non-text shape needs software rendering on older Android versions, so
     * the layer type is switched before drawing.
     */
    private void drawPlayLine(Canvas canvas) {
        float startX = playLineX;
        float stopX = playLineX;
        float stopY = barHeight;

        playLinePaint.setShadowLayer(12f, 0, 0, playLineShadowColor);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        canvas.drawLine(startX, 0, stopX, stopY, playLinePaint);
    }

    /**
     * Both handles start at the span's outer edges: their centres sit on barStartX and barEndX,
     * the same values handed to ClipController.
     */
    private void initBarPosition() {
        leftBarMinX = barStartX - handleWidth;
        leftBarX = leftBarMinX;

        rightBarMaxX = barEndX - handleWidth;
        rightBarX = rightBarMaxX;

        // notify video edit bar position on playLine.
        ClipController.getInstance().initEditBar(barStartX, barEndX);
        ClipController.getInstance().setBarListener(this);
    }

    final void loadIcons() {
        leftIcon = loadBitmap(R.drawable.video_edit_bar_left_icon);
        rightIcon = loadBitmap(R.drawable.video_edit_bar_right_icon);
    }

    public void hidePlayLine() {
        showPlayLine = false;
        invalidate();
    }

    /**
     * Maps 0 to the left handle's centre and 1 to the right's. For example, leftBarX 100,
     * rightBarX 500, handleWidth 30 and percent 0.5 give 100 + 200 + 30 = 330.
     */
    public void updatePlayLine(float playLinePercent) {
        playLineX = leftBarX + (rightBarX - leftBarX) * playLinePercent + handleWidth;
        LogUtil2.log(TAG, "drawPlayLine playLinePercent is " + playLinePercent);
        LogUtil2.log(TAG, "drawPlayLine mVideoPlayLineXPos is " + playLineX);
        invalidate();
    }

    /**
     * Called back by ClipController; the new bounds set the shading and the play line is shown
     * again.
     */
    @Override
    public void onBarPosChanged(float leftPos, float rightPos) {
        this.thumbStartX = leftPos;
        this.playEndX = rightPos;

        showPlayLine = true;
        invalidate();
    }

    /**
     * The 8-frame test reads ClipController's count, while the length uses the frameCount
     * argument. For a 1080 px screen, 10 frames give 981.8 px, under the width, so playEndX is
     * 981.8 + thumbStartX; 12 frames give 1178.2 px, so playEndX is 1080.
     */
    public void setThumbSize(int height, int frameCount) {
        this.barHeight = height;
        if (ClipController.getInstance().getFrameCount() <= 8) {
            // 缩略图不超过8 张时，结束位置取缩略图区域的结束点
            this.playEndX = barEndX;
        } else {
            float frameLength = frameCount * frameUnit;
            if (frameLength >= screenWidth) {
                // 超过屏幕的时候，直接用屏幕的宽度
                this.playEndX = screenWidth;
            } else {
                this.playEndX = frameLength + thumbStartX;
            }
        }
        invalidate();
    }

    /**
     * Unlike hidePlayLine this does not invalidate; the line appears on the next draw.
     */
    public void showPlayLine() {
        this.showPlayLine = true;
    }

    public enum BarSide {
        LEFT_BAR,
        RIGHT_BAR
    }

    /**
     * Drops the icon bitmaps; onDraw loads them again before using them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        leftIcon = null;
        rightIcon = null;
    }

    /**
     * Icons are decoded and scaled on every draw, so they follow the current barHeight. The
     * drawing order puts the handles last, on top of shading, play line and border.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil2.log(TAG, "onDraw");

        loadIcons();

        // 开始画阴影
        drawShadows(canvas);

        // 绘制播放线。
        if (showPlayLine) {
            // draw play line on the top
            drawPlayLine(canvas);
        }

        // 绘制边框
        if (showBorder) {
            // 绘制边框本身
            drawBorder(canvas);
        }

        // draw bars.
        drawBars(canvas);
    }

    /**
     * A down off both handles returns false, so the rest of that gesture is not delivered here; a
     * down on a handle starts the drag, shows the border and calls notifyTrimFinished.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                LogUtil2.log(TAG, "ACTION_DOWN x is " + touchDownX);
                BarSide touchedBarSide = touchedBarAt(event.getX());
                LogUtil2.log(TAG, "ACTION_DOWN touched bar is " + touchedBarSide);
                if (touchedBarSide != null) {
                    touching = true;
                    showBorder = true;
                    touchedBar = touchedBarSide;

                    invalidate();

                    ClipController.getInstance().notifyTrimFinished();
                } else {
                    touching = false;
                    showBorder = false;
                    result = false;
                }

                break;
            // Each move applies the delta from the previous event; while dragging it then reports
            // both handle centres to ClipController along with whether the right handle moved.
            // touchDownX is refreshed even when no drag is active.
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                LogUtil2.log(TAG, "ACTION_MOVE x is " + moveX);
                float moveDistance = moveX - touchDownX;
                LogUtil2.log(TAG, "ACTION_MOVE move distance is " + moveDistance);
                if (touching) {
                    LogUtil2.log(TAG, "ACTION_MOVE edit bar is touched and is moving, current bar is " + touchedBar);
                    LogUtil2.log(TAG, "ACTION_MOVE edit bar is touched and is moving, moving distance is " + moveDistance);
                    moveBar(moveDistance);

                    // notify edit bar position to ClipController.
                    ClipController.getInstance().setEditBarPos(leftBarX + handleWidth, rightBarX + handleWidth, touchedBar == BarSide.RIGHT_BAR ? true : false);
                }
                touchDownX = moveX;
                break;
            // Ends the drag, restores the play line and asks ClipController for the final clip
            // range.
            case MotionEvent.ACTION_UP:
                LogUtil2.log(TAG, "ACTION_UP");
                touching = false;
                showBorder = false;
                showPlayLine = true;
                // 剪切完毕，通知剪切区域
                ClipController.getInstance().notifyClipRange();
                invalidate();
                break;
            default:
                result = super.onTouchEvent(event);
        }
        return result;
    }
}
