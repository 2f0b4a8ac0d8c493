/*
 * Shows a full-screen back-camera preview with a guide frame and feeds preview frames, one at a
 * time, to an ID-card scanning SDK on a background thread. onResume opens and configures the
 * camera and asks for a single frame. onPreviewFrame lazily starts RecognizeThread and hands it
 * that frame; the thread detects the card border, checks it against the guide frame, recognizes
 * the card when aligned and then asks for the next frame. Results go to the overridable
 * onFrontCardRecognized and onBackCardRecognized hooks, with frontSide tracking which side is
 * expected.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.util.PathUtil;

import com.intsig.idcardscan.sdk.IDCardScanSDK;
import com.intsig.idcardscan.sdk.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class IdCardPreviewActivity extends BaseActivity implements Camera.PreviewCallback {

    /**
     * Message code for all autofocus scheduling: posted 100 ms after the first frame, 3 s after
     * configureCamera and 2 s after each triggerAutoFocus, and removed in onDestroy.
     */
    final private int MSG_SHOW_FOCUSFRAME = 100;

    /**
     * Camera opened in onResume. onCreate sets it to the last back-facing camera found, and it
     * stays 0 if none faces back.
     */
    private int backCameraId;

    private int cameraCount;

    /**
     * Created on the first preview frame and never recreated, so it outlives pause and resume.
     */
    private RecognizeThread recognizeThread = null;


    protected PreviewLayout previewView = null;
    /**
     * Non-null only between a successful Camera.open in onResume and onPause; requestPreviewFrame
     * and triggerAutoFocus check it before use.
     */
    Camera camera = null;
    /**
     * Replaced by the real screen density in onCreate; scales the tip and check-box positions in
     * PreviewLayout.onLayout.
     */
    private float displayDensity = 2.0f;

    IDCardScanSDK scanSdk = null;

    /**
     * Directory passed to recognize for card images; onCreate creates it when it is missing.
     */
    private String imageDir = PathUtil.getImageDir();

    /**
     * Read from the EXTRA_KEY_COMPLETECARD_IMAGE intent extra (default 0) and passed unchanged as
     * the last recognize argument.
     */
    private int completeCardFlag = 0;


    /**
     * Side that RecognizeThread accepts: a result whose isFront differs is ignored. It becomes
     * false after the front is read in two-sided mode.
     */
    protected boolean frontSide = true;

    /**
     * Both hooks run on RecognizeThread, not the UI thread, so overrides that touch views must
     * post to the main thread.
     */
    protected void onFrontCardRecognized(String id, String name, String imagePath, ResultData result) {

    }

    protected void onBackCardRecognized(String validity, String imagePath) {

    }

    private Handler handler = new PreviewHandler(this);

    /**
     * Non-cancelable, so the user has to press OK, whose action is PreviewDialogOkListener's.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.intsig_fail_to_contect_camcard)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new PreviewDialogOkListener(this))
                .create().show();
    }

    /**
     * A one-shot callback delivers a single frame per request, so frames arrive only as fast as
     * RecognizeThread asks for them. With no open camera the request is dropped.
     */
    private void requestPreviewFrame() {
        if (!(camera == null)) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Holds at most one pending frame. Each processed frame ends with requestPreviewFrame, so the
     * camera and the recognizer take turns.
     */
    private class RecognizeThread extends Thread {
        private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(1);
        private int previewWidth;
        private int previewHeight;

        /**
         * Ends the loop with a one-byte array, which run treats as the stop signal because a real
         * preview frame is far larger; the -1 dimensions are never read.
         */
        public void requestStop() {
            offerFrame(new byte[]{0}, -1, -1);
        }

        public void offerFrame(byte[] data, int width, int height) {

            // ArrayBlockingQueue.add throws IllegalStateException when the queue is full, so the
            // stale frame is dropped first and the newest one wins.
            if (frameQueue.size() == 1) {
                frameQueue.clear();
            }

            frameQueue.add(data);

            // The dimensions are stored beside the queue, not with the frame, so run reads
            // whatever the last offer set.
            previewWidth = width;
            previewHeight = height;
        }

        @Override
        public void run() {
            try {
                while (true) {

                    // Blocks until onPreviewFrame or requestStop supplies an array.
                    byte[] data = frameQueue.take();
                    // a one-byte frame is the stop signal
                    if (data.length == 1) {
                        break;
                    }

                    // Uses the same guide-frame proportions as OverlayView.onDraw, but in preview
                    // pixels: margins of 12.5% of the height above and below, and a width equal to
                    // the remaining height divided by 0.618. For a 1280x720 preview: top 90,
                    // bottom 630, width 540/0.618 ≈ 873.8, left ≈ 203.1, right ≈ 1076.9.
                    float frameHeightRatio = 0.618f;
                    float borderHorizonalMarginRatio = 0.125f;

                    float top = previewHeight * borderHorizonalMarginRatio;
                    float bottom = previewHeight - top;
                    float horizontalLineLength = (previewHeight - top - top) / frameHeightRatio;
                    float left = (previewWidth - horizontalLineLength) / 2.0f;
                    float right = previewWidth - left;


                    System.out.println("left > " + top + ", top > " + left + ", right > " + bottom + ", bottom > " + right);

                    // The search area is passed as left, previewHeight-bottom (equal to top),
                    // right and previewHeight-top (equal to bottom), each truncated to int. A null
                    // result means no border was found.
                    int[] rectangle = scanSdk.detectBorder(data, previewWidth, previewHeight, (int)left, (int)(previewHeight-bottom), (int)right, (int)(previewHeight-top));

                    if (rectangle != null) {
                        System.out.println("DetectCard >>>>>>>>>>>>> " + Arrays.toString(rectangle));
                        // Rotate the detected corner points by 90 degrees
                        for(int s = 0; s < 4; s++) {
                            // Each (x, y) becomes (previewHeight - y, x); with height 720, the
                            // point (300, 100) becomes (620, 300).
                            int temp = rectangle[s*2+0];
                            rectangle[s*2 + 0] = previewHeight - rectangle[s*2+1];
                            rectangle[s*2 + 1] = temp;
                        }


                        // The int casts truncate the guide frame, e.g. left 203.1 becomes 203.
                        boolean inside = checkAlignment((int)top, (int)left, (int)bottom, (int)right, rectangle);
                        // The overlay gets the rotated corners on every detected frame, aligned or
                        // not, and null when nothing is found.
                        previewView.setDetectedBorder(rectangle, inside);

                        if (inside == true) {

                            // Recognition runs only on aligned frames. A null result, or one for
                            // the wrong side, just moves on to the next frame.
                            ResultData result = scanSdk.recognize(data, previewWidth, previewHeight, imageDir, completeCardFlag);

                            if (result != null && result.isFront() == frontSide) {
                                handleResult(result);

                                if (frontSide && LivenessSdk.getInstance().getConfig().isTwoSided()) {   //双面识别，第一次识别正面成功，变成识别反面
                                    // Stays in the loop so the next aligned frame is read as the
                                    // back side.
                                    frontSide = false;
                                } else {
                                    // The only way the loop ends on success. The break skips
                                    // requestPreviewFrame, so the thread asks for no more frames.
                                    Log.d(IdCardPreviewActivity.class.getSimpleName(), "不再分析身份证");
                                    break;
                                }
                            }
                        }
                    } else {
                        previewView.setDetectedBorder(null, false);
                    }

                    requestPreviewFrame();
                }
            } catch (Exception e) {
                Log.e(IdCardPreviewActivity.class.getSimpleName(), "扫描身份证出错", e);
                e.printStackTrace();
            }
        }


        /**
         * frontSide still holds the side just read here, because the loop flips it only after this
         * call returns.
         */
        private void handleResult(ResultData result) {
            String imagePath = "";
            if (result.getOriImagePath() != null) {
                imagePath = result.getOriImagePath();
            } else if (result.getTrimImagePath() != null) {
                imagePath = result.getTrimImagePath();
            }

            if (frontSide) {
                onFrontCardRecognized(result.getId(), result.getName(), imagePath, result);
            } else {
                onBackCardRecognized(result.getValidity(), imagePath);
            }
        }


        /**
         * Counts consecutive frames with at least three matching corners; any frame with fewer
         * resets it to 0.
         */
        int stableCount = 0;

        /**
         * Compares the rotated corners with the guide frame, allowing less than 120 px on each
         * axis. Corner 3 is checked against (top, left), corner 0 against (bottom, left), corner 1
         * against (bottom, right) and corner 2 against (top, right). E.g. top 90 vs 150 and left
         * 203 vs 260 both differ by under 120, so that corner matches.
         */
        public boolean checkAlignment(int top, int left, int bottom, int right, int[] rectangle) {
            int contains = 0;
            if (Math.abs(top-rectangle[6]) < 120 && Math.abs(left-rectangle[7]) < 120) {
                contains++;
            }
            if (Math.abs(bottom-rectangle[0]) < 120 && Math.abs(left-rectangle[1]) < 120) {
                contains++;
            }
            if (Math.abs(bottom-rectangle[2]) < 120 && Math.abs(right-rectangle[3]) < 120) {
                contains++;
            }
            if (Math.abs(top-rectangle[4]) < 120 && Math.abs(right-rectangle[5]) < 120) {
                contains++;
            }
            System.out.println("inside " + Arrays.toString(rectangle) + " <>" + top + ", " + left + ", " + bottom + ", " + right
                    + "           " + contains);

            // More than two means at least three of the four corners.
            if(contains > 2) {
                stableCount++;
                if(stableCount < 1) {
                    return false;
                }
            } else {
                stableCount = 0;
                return false;
            }
            return true;
        }


    }


    /**
     * Receives each one-shot frame and reads the preview size from the current parameters every
     * time. The first frame starts the recognizer and posts the first focus message after 100 ms.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        Camera.Size size = camera.getParameters().getPreviewSize();

        if (recognizeThread == null) {
            recognizeThread = new RecognizeThread();
            recognizeThread.start();
            handler.sendEmptyMessageDelayed(MSG_SHOW_FOCUSFRAME, 100);
        }

        recognizeThread.offerFrame(data, size.width, size.height);
    }

    /**
     * Draws, in view pixels, a gray mask outside the guide frame and red corner marks around it.
     */
    private class OverlayView extends View {
        private Paint paint = null;
        private int[] borderPoints = null;
        private String hint = null;
        private boolean inside = false;
        private int previewWidth;
        private int previewHeight;

        public OverlayView(Context context) {
            super(context);
            paint = new Paint();
            paint.setColor(Color.RED);
        }


        public void setPreviewSize(int previewWidth, int previewHeight) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }

        /**
         * postInvalidate lets RecognizeThread request a redraw from off the UI thread.
         */
        public void setDetectedBorder(int[] borderPoints, boolean inside) {
            this.borderPoints = borderPoints;
            this.inside = inside;
            postInvalidate();
        }


        @Override
        public void onDraw(Canvas canvas) {

            float frameHeightRatio = 0.618f;
            float borderHorizonalMarginRatio = 0.125f;

            // For a view 1000 px high: top 125, bottom 875, frame width 750/0.618 ≈ 1213.6. In a
            // 1920 px wide view this gives left ≈ 353.2 and right ≈ 1566.8.
            float horizontalLineLength = (getHeight() - 2 * getHeight() * borderHorizonalMarginRatio) / frameHeightRatio;
            float top = getHeight() * borderHorizonalMarginRatio;
            float bottom = getHeight() - top;
            float left = (getWidth() - horizontalLineLength) / 2.0f;
            float right = getWidth() - left;

            float[] pts = {  left, top,
                    right, top,
                    right, bottom,
                    left, bottom };


            canvas.save();
            canvas.restore();


            // The mask is four rectangles arranged like a pinwheel around the frame: top strip up
            // to right, right strip down to bottom, bottom strip from left, and left strip from
            // top. Together they cover the outside without overlapping.
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.FILL);
            // Fully opaque when the view is relatively wider than the preview, alpha 200
            // otherwise.
            if (getWidth()*previewHeight > getHeight()*previewWidth) {
                paint.setAlpha(255);
            } else {
                paint.setAlpha(200);
            }
            // Dim the area outside the scan frame
            canvas.drawRect(0, 0, pts[2], pts[1], paint);
            canvas.drawRect(pts[2], 0, getWidth(), pts[5], paint);
            canvas.drawRect(pts[0], pts[5], getWidth(), getHeight(), paint);
            canvas.drawRect(0, pts[1], pts[0], getHeight(), paint);


            paint.setColor(0xff000fff);
            paint.setAlpha(0);
            float cornerLengthFactor = 7.0f;
            float cornerThickness = 10.0f;

            // Corner marks of the scan frame
            paint.setColor(0xffff0000);
            // Each corner is an L made of two 10 px bars that reach 70 px along the frame edges
            // and lie just outside the frame line.
            canvas.drawRect(left, top - cornerThickness, left + cornerLengthFactor * cornerThickness, top, paint);
            canvas.drawRect(left - cornerThickness, top - cornerThickness, left, top + cornerLengthFactor * cornerThickness, paint);
            canvas.drawRect(right - cornerLengthFactor * cornerThickness, top - cornerThickness, right, top, paint);
            canvas.drawRect(right, top - cornerThickness, right + cornerThickness, top + cornerLengthFactor * cornerThickness, paint);
            canvas.drawRect(right - cornerLengthFactor * cornerThickness, bottom, right, bottom + cornerThickness, paint);
            canvas.drawRect(right, bottom - cornerLengthFactor * cornerThickness, right + cornerThickness, bottom + cornerThickness, paint);
            canvas.drawRect(left, bottom, left + cornerLengthFactor * cornerThickness, bottom + cornerThickness, paint);
            canvas.drawRect(left - cornerThickness, bottom - cornerLengthFactor * cornerThickness, left, bottom + cornerThickness, paint);
        }
    }

    /**
     * Stacks four children in index order: the camera SurfaceView, the OverlayView, the tip text
     * and the check box; onLayout depends on this order. Its surface callbacks start and stop the
     * camera preview.
     */
    private class PreviewLayout extends ViewGroup implements SurfaceHolder.Callback {

        private final String logTag = "Preview";
        private SurfaceView surfaceView = null;
        private SurfaceHolder surfaceHolder = null;
        private Camera.Size previewSize = null;
        private List<Camera.Size> supportedSizes = null;
        /**
         * Separate from the activity's camera field; it is set through setCamera and cleared in
         * onPause before the camera is released.
         */
        Camera camera = null;
        private OverlayView overlay = null;
        private TextView tipView = null;
        private CheckBox checkBox = null;


        public PreviewLayout(Context context) {
            super(context);
            surfaceView = new SurfaceView(context);
            addView(surfaceView);
            overlay = new OverlayView(context);
            addView(overlay);
            tipView = new TextView(IdCardPreviewActivity.this);
            tipView.setGravity(Gravity.CENTER);
            tipView.setText(R.string.intsig_tip);
            tipView.setTextColor(Color.WHITE);
            addView(tipView);
            // A default, tappable check box that takes the style's text (through the theme) and its
            // colour (as text appearance); the four-argument constructor would need API 21.
            checkBox = new CheckBox(new ContextThemeWrapper(IdCardPreviewActivity.this, R.style.intsig_checkbox));
            checkBox.setTextAppearance(IdCardPreviewActivity.this, R.style.intsig_checkbox);
            checkBox.setOnCheckedChangeListener(new FlashToggleListener(this, IdCardPreviewActivity.this));
            addView(checkBox);


            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        /**
         * Keeps sizes whose width/height ratio is within 0.1 of maxWidth/maxHeight and picks the
         * one whose height is closest to maxHeight; on a tie the first one wins. E.g. for
         * 1920x1080 (ratio 1.778), 640x480 (1.333) is skipped and 1920x1080 beats 1280x720 with a
         * difference of 0. A null list and an empty list both give null.
         */
        private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int maxWidth, int maxHeight) {
            final double screenRatio = (double) maxWidth / maxHeight;

            if (sizes == null) return null;

            Camera.Size optimalSize = null;
            double minSizeDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {
                if (Math.abs((double) size.width / size.height - screenRatio) > 0.1)
                    continue;
                if (Math.abs(size.height - maxHeight) < minSizeDiff) {
                    optimalSize = size;
                    minSizeDiff = Math.abs(size.height - maxHeight);
                }
            }

            // No size with a matching aspect ratio, take the closest height
            if (optimalSize == null) {
                minSizeDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - maxHeight) < minSizeDiff) {
                        optimalSize = size;
                        minSizeDiff = Math.abs(size.height - maxHeight);
                    }
                }
            }

            return optimalSize;
        }

        public TextView getTipView() {
            return tipView;
        }


        /**
         * Caches the supported sizes and requests a layout so that onMeasure can choose
         * previewSize. Passing null only clears the field.
         */
        public void setCamera(Camera camera) {
            this.camera = camera;
            if (this.camera != null) {
                supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();

                requestLayout();
            }
        }

        public void setDetectedBorder(int[] borderPoints, boolean inside) {
            overlay.setDetectedBorder(borderPoints, inside);
        }


        /**
         * Letterboxes the SurfaceView, centered, to the preview's aspect ratio. E.g. 1920x1080
         * with a 640x480 preview: 1920*480 > 1080*640, so the child is 640*1080/480 = 1440 wide,
         * from x 240 to 1680. Before previewSize is chosen, the layout's own size is used and the
         * child fills it.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (changed && getChildCount() > 0) {
                final View view = getChildAt(0);
                final int width = r - l;
                final int height = b - t;

                int previewWidth = width;
                int previewHeight = height;

                if (previewSize != null) {
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                }

                if (width * previewHeight > height * previewWidth) {
                    final int scaledChildWidth = previewWidth * height / previewHeight;
                    view.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                    overlay.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                } else {
                    final int scaledChildHeight = previewHeight * width / previewWidth;
                    view.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
                    overlay.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
                }
                // Child 1 is the overlay, so this call lays it out again over the whole layout,
                // after the scaled layout above.
                getChildAt(1).layout(l, t, r, b);
                // Positions are dp values multiplied by displayDensity. At density 3 the tip spans
                // y 30 to 120 and the check box spans x 60 to 180 and y 24 to 144.
                tipView.layout(l, (int) (10 * displayDensity), getWidth(), (int) (40 * displayDensity));
                checkBox.layout((int) (20 * displayDensity), (int) (8*displayDensity), (int) (20*3*displayDensity), (int) (48*displayDensity));
            }

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes whatever size the parent allows. Once a camera has supplied its sizes,
            // previewSize is picked for that size.
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            if (supportedSizes != null) {
                previewSize = chooseOptimalSize(supportedSizes, width, height);
            }
        }


        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Relies on previewSize having been chosen by onMeasure after setCamera. NV21 is set,
            // so frames reach onPreviewFrame in NV21, and the overlay gets the same preview size
            // before the preview starts.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPreviewFormat(ImageFormat.NV21);

                requestLayout();

                overlay.setPreviewSize(previewSize.width, previewSize.height);

                camera.setParameters(parameters);
                camera.startPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException exception) {
                Log.e(logTag, "IOException caused by setPreviewDisplay()", exception);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops the preview when the surface goes away; onPause releases the camera itself.
            if (camera != null) {
                camera.stopPreview();
            }
        }

    }


    /**
     * Rotates the display to match the back camera's sensor: result = (sensor orientation -
     * display rotation + 360) % 360. With a sensor at 90, ROTATION_0 gives 90, ROTATION_90 gives 0
     * and ROTATION_270 gives 180. It then selects auto focus mode.
     */
    private void configureCamera() {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(backCameraId, info);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = (info.orientation - degrees + 360) % 360;

        camera.setDisplayOrientation(result);

        Camera.Parameters parameters = camera.getParameters();

        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);


        // Without continuous focus, focus is triggered periodically through the handler
        if (!Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_FOCUSFRAME, 3000);
        }
    }


    /**
     * Starts one autofocus pass without a callback and reposts the focus message for 2 s later.
     * Exceptions from autoFocus are only printed. Once camera is null it neither focuses nor
     * reposts.
     */
    final void triggerAutoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(MSG_SHOW_FOCUSFRAME, 2000);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
    }

    /**
     * Needs previewView from onCreate, and must run on the UI thread because it sets view text.
     */
    protected void showTip(String text) {
        previewView.getTipView().setText(text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        displayDensity = metrics.density;


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which is why it sits here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        previewView = new PreviewLayout(this);
        setContentView(previewView);
        cameraCount = Camera.getNumberOfCameras();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The loop keeps the last back-facing index when several cameras face back.
        for (int i = 0; i < cameraCount; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }

        scanSdk = new IDCardScanSDK();
        completeCardFlag = getIntent().getIntExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 0);

        new IdCardScanTask(this).execute();

        previewView.setOnTouchListener(new PreviewTouchFocusListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recognizer and waits for it before releasing the SDK, so no detect or
        // recognize call is still running when release runs. join blocks the UI thread until the
        // current frame finishes.
        if (recognizeThread != null) {
            recognizeThread.requestStop();
            try {
                recognizeThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        }

        if (scanSdk != null) {
            scanSdk.release();
        }

        // Drops pending focus messages so none arrive after destruction.
        handler.removeMessages(MSG_SHOW_FOCUSFRAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!(camera == null)) {
            // camera is cleared before release so that requestPreviewFrame and triggerAutoFocus,
            // which check it, skip the released object. The one-shot callback is cleared as well.
            Camera cameraBackup = camera;
            camera = null;
            cameraBackup.setOneShotPreviewCallback(null);
            previewView.setCamera(null);
            cameraBackup.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            //显现摄像头画面
            camera = Camera.open(backCameraId);
            previewView.setCamera(camera);
        } catch (Exception exception) {
            camera = null;
            previewView.setCamera(null);
            exception.printStackTrace();
            showCameraErrorDialog();
            return;
        }

        configureCamera();

        // First frame request after this resume; from then on RecognizeThread asks for each next
        // frame.
        requestPreviewFrame();
    }


}
