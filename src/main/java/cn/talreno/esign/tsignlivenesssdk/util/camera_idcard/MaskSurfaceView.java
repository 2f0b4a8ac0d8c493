/*
 * Builds the ID-card capture view from three layers: a camera preview surface, an overlay that
 * grays out everything outside a centered mask rectangle and draws corner brackets, and a hint
 * text near the bottom. Its height is forced to 4/3 of its width. The surface's size callback
 * stores the view size and opens the camera through the shared CameraHelper, which this view
 * registers with on construction. The helper later reads the mask and view sizes back through
 * getMaskSize to crop the photo. Surface destruction releases the camera, and open failures go to
 * an optional listener.
 */
package cn.talreno.esign.tsignlivenesssdk.util.camera_idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.DisplayUtil;

public class MaskSurfaceView extends RelativeLayout {
    /**
     * Set from the preview surface's size in surfaceChanged; read by the overlay and returned in
     * the mask bounds.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Screen size is read once at construction and only passed through to openCamera.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Mask size in view pixels, zero until setMaskSize; both zero disables the overlay and the
     * crop.
     */
    private int maskHeight;
    private int maskWidth;
    private PreviewSurfaceView previewSurface;
    private CornerView cornerView;
    private OnCameraOpenListener openCameraListener;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        previewSurface = new PreviewSurfaceView(context);
        cornerView = new CornerView(context);
        addView(previewSurface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(cornerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addHintView(context);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        // Registering here lets the helper crop to this view's mask; the singleton keeps only the
        // most recently built view.
        CameraHelper.getInstance().setMaskView(this);
    }

    private void addHintView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("请将身份证正面朝上,四角对齐,点击拍摄");
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setTextSize(16);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint sits 100 dp above the bottom, centered horizontally.
        layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 100));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        textView.setLayoutParams(layoutParams);

        addView(textView);
    }

    /**
     * Nothing is redrawn here; new sizes show on the overlay's next draw.
     */
    public void setMaskSize(Integer maskWidth, Integer maskHeight) {
        this.maskHeight = maskHeight;
        this.maskWidth = maskWidth;
    }

    /**
     * Returns the value stored in the overlay, which is initially a color resource id.
     */
    public int getCornerColor() {
        return cornerView.getColor2();
    }

    /**
     * The value is resolved as a color resource id when the pen is rebuilt; if that lookup throws,
     * the default red resource is used instead.
     */
    public void setCornerColor(int color) {
        cornerView.setColor(color);
    }

    /**
     * Each call builds a new MaskBounds, whose field initializer reads the current outer fields,
     * so the array is a snapshot: {maskWidth, maskHeight, viewWidth, viewHeight}.
     */
    public int[] getMaskSize() {
        MaskBounds maskBounds = new MaskBounds();
        return maskBounds.bounds;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a 3:4 width-to-height shape, e.g. width 720 gives height 960; a zero width leaves
        // the given height. The original measure modes are kept.
        if (width != 0) {
            height = (int) (width * 4f / 3f);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
    }

    public void setOnOpenCameraListener(OnCameraOpenListener openCameraListener) {
        this.openCameraListener = openCameraListener;
    }

    private class MaskBounds {
        private int[] bounds = {maskWidth, maskHeight, viewWidth, viewHeight};
    }

    /**
     * The holder callbacks tie the camera's lifetime to this surface.
     */
    private class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder holder;

        public PreviewSurfaceView(Context context) {
            super(context);
            holder = getHolder();
            holder.setFormat(PixelFormat.TRANSPARENT);
            // Push-buffer type is what older platforms required for a camera preview surface;
            // newer ones set it automatically.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(this);
        }

        /**
         * Nothing happens on creation; the camera opens in surfaceChanged once the size is known.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Sizes are stored before opening so configureCamera and later crops see the current
            // surface size.
            viewWidth = width;
            viewHeight = height;

            // surfaceChanged can run more than once; openCamera releases and reopens the camera
            // each time.
            try {
                CameraHelper.getInstance().openCamera(holder, format, viewWidth, viewHeight,
                        screenWidth, screenHeight);
            } catch (Exception e) {
                // Only exceptions escaping openCamera reach here, such as Camera.open failing;
                // configuration errors are logged inside the helper instead.
                if (openCameraListener != null) {
                    openCameraListener.onCameraError();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CameraHelper.getInstance().release();
        }
    }

    private class CornerView extends View {
        /**
         * Holds a color resource id, not a color value.
         */
        private int cornerColor = R.color.tsign_tv_main_red;
        private Paint mPaint;
        private Paint pen;

        public CornerView(Context context) {
            super(context);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.GRAY);
            mPaint.setStyle(Paint.Style.FILL);
            // Alpha 200 of 255 gives a mostly opaque gray shade outside the mask.
            mPaint.setAlpha(200);
            initPen();
        }

        private void initPen() {
            pen = new Paint(Paint.ANTI_ALIAS_FLAG);
            try {
                pen.setColor(getResources().getColor(cornerColor));
            } catch (Exception e) {
                pen.setColor(getResources().getColor(R.color.tsign_tv_main_red));
            }
            pen.setStyle(Paint.Style.FILL);
            pen.setAlpha(255);
        }

        public int getColor2() {
            return cornerColor;
        }

        public void setColor(int color) {
            cornerColor = color;
            initPen();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Skips drawing when no mask is set, or when the mask spans the full height or width.
            if (maskHeight == 0 && maskWidth == 0 || maskHeight == viewHeight
                    || maskWidth == viewWidth) {
                return;
            }

            // l is the top and bottom margin and r the left and right margin around the centered
            // mask. For example, a 720x960 view with a 600x380 mask gives l=(960-380)/2=290 and
            // r=(720-600)/2=60.
            int l = Math.abs((viewHeight - maskHeight) / 2);
            // Top and bottom gray bands span the full width; the left and right bands fill the
            // height between them.
            int r = Math.abs((viewWidth - maskWidth) / 2);
            // top
            canvas.drawRect(0, 0, viewWidth, l, mPaint);
            // right
            canvas.drawRect(viewWidth - r, l, viewWidth, viewHeight - l, mPaint);
            // bottom
            canvas.drawRect(0, viewHeight - l, viewWidth, viewHeight, mPaint);
            // left
            canvas.drawRect(0, l, r, l + maskHeight + 1, mPaint);

            // left top
            canvas.drawRect(r, l, r + 70, l + 10, pen);
            // Together with the bar above, this forms the top-left L. Each corner gets two
            // 10-pixel-thick bars, 70 pixels long, running along the mask edges just inside the
            // mask.
            canvas.drawRect(r, l, r + 10, l + 70, pen);
            // right top
            canvas.drawRect(maskWidth + r - 70, l, maskWidth + r, l + 10, pen);
            // The right corners are placed from maskWidth + r, the mask's right edge, e.g.
            // 600+60=660.
            canvas.drawRect(maskWidth + r - 10, l, maskWidth + r, l + 70, pen);
            // left bottom
            canvas.drawRect(r, maskHeight + l - 70, r + 10, maskHeight + l, pen);
            // The bottom corners measure up from maskHeight + l, the mask's bottom edge, e.g.
            // 380+290=670.
            canvas.drawRect(r, maskHeight + l - 10, r + 70, maskHeight + l, pen);
            // right bottom
            canvas.drawRect(maskWidth + r - 70, maskHeight + l - 10, maskWidth + r, maskHeight + l,
                    pen);
            canvas.drawRect(maskWidth + r - 10, maskHeight + l - 70, maskWidth + r, maskHeight + l,
                    pen);

            super.onDraw(canvas);
        }
    }

    /**
     * Lets the host react when the camera cannot be opened.
     */
    public interface OnCameraOpenListener {
        void onCameraError();
    }
}
