/*
 * Drives the camera for the QR scanner as one process-wide instance: init creates it once and get
 * returns it, or null before init. A caller opens the camera on a surface, starts the preview,
 * then asks for single preview frames or focus results, each delivered once as a message to the
 * handler given with that request. stopPreview drops pending handlers and closeDriver releases the
 * camera. getFramingRect places the on-screen scan square, and buildLuminanceSource wraps a frame
 * for the ZXing decoder.
 */
package com.baidu.bainuo.component.context.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.baidu.tuan.core.util.Log;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera: opens it on the preview surface, hands preview frames and focus events to
 * the asking handlers, and places the square scan frame on the screen.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    /**
     * Delay between a focus result and the message that reports it.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private Rect framingRect;
    /**
     * -1 means no offset, so the scan square is centred vertically.
     */
    private int topOffset = -1;
    /**
     * Keeps startPreview and stopPreview from acting twice, and gates the frame and focus
     * requests.
     */
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The handler is taken and cleared, so each request yields at most one message and the
            // caller must ask again for the next frame.
            Handler handler = previewHandler;
            previewHandler = null;
            if (handler != null && previewSize != null) {
                // arg1 and arg2 carry the preview width and height in the camera's own
                // orientation; the frame bytes go in obj.
                handler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Same one-shot rule; the success flag travels boxed in obj after the interval.
            Handler handler = autoFocusHandler;
            autoFocusHandler = null;
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context keeps the long-lived instance from holding an activity;
            // later calls keep the first instance.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            camera.setPreviewDisplay(holder);
            // Only the on-screen preview turns for portrait; the frames keep the camera's
            // orientation.
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Read once at open and reused for every frame message.
            previewSize = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Releasing the camera ends its preview, so the flag is reset along with it.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback and both handlers keeps a late frame or focus result
            // from reaching the caller after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message (what, width, height, data).
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * When the camera has focused, the handler gets the message a moment later.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                // autoFocus can throw RuntimeException; it is logged, and that request then sends
                // no message.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                Log.w(TAG, "auto focus failed", e);
            }
        }
    }

    /**
     * @return the scan frame on the screen: a centred square of five eighths of the screen width,
     * moved down to the top offset when one is set
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080 by 1920 screen gives side 675, left 202 and, with no offset, top
            // 622.
            int side = metrics.widthPixels * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = topOffset >= 0 ? topOffset : (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public void setNewTopOffset(int offset) {
        topOffset = offset;
        // Dropping the cached rectangle makes the next getFramingRect rebuild it with the new
        // offset.
        framingRect = null;
    }

    /**
     * @return the whole preview frame for the decoder (a QR code reads in any orientation)
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // No crop to the scan square: offsets 0,0 with the full size, and false leaves the image
        // unmirrored.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
