/*
 * The surface callbacks drive the camera's life: surfaceCreated stores the holder and starts the
 * preview, which opens the camera when needed, and surfaceDestroyed releases it. previewing and
 * focusing mirror the camera's state, so repeated start or stop calls do nothing. The preview
 * callback lives in a field and is attached again on every start, because stopPreview detaches it.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview surface: opens the chosen camera when the surface exists, shows the preview in
 * portrait and hands every frame to the preview callback that is set.
 */
@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraView";
    private Camera camera;
    /**
     * Front camera by default; openCamera falls back to camera 0 when this id is not below the
     * camera count.
     */
    private int firstCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * When set, onMeasure takes the size the parent offers instead of the usual SurfaceView
     * measure.
     */
    private boolean fullScreen;
    private boolean autoFocus;
    private boolean previewing;
    /**
     * True from startFocus until the focus callback runs or the start throws; stopFocus also
     * clears it.
     */
    private boolean focusing;
    private Camera.PreviewCallback previewCallback;
    private SurfaceHolder holder;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFirstCameraId(int cameraId) {
        this.firstCameraId = cameraId;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setIsAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public Camera.PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    /**
     * Applied to an open camera at once; otherwise startPreview attaches it when the camera opens.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        this.previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isIsFocusing() {
        return focusing;
    }

    public void startFocus() {
        // Focus is only started on an open camera that is previewing; autoFocus can throw
        // RuntimeException, which clears the flag so a later call can try again.
        if (camera != null && previewing) {
            focusing = true;
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        // Runs whether focusing succeeded or not, so the flag only says a focus is
                        // in progress.
                        focusing = false;
                    }
                });
            } catch (RuntimeException e) {
                focusing = false;
            }
        }
    }

    public void stopFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
        focusing = false;
    }

    public void startPreview() {
        // A start after release opens the camera again; if opening fails, camera stays null and
        // nothing starts.
        if (camera == null) {
            openCamera();
        }
        if (camera != null && !previewing) {
            // Attached again here because stopPreview clears it.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            if (autoFocus) {
                startFocus();
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The callback is removed before stopping, so no frame reaches it after the preview
            // ends.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        // Cleared even without a camera, so the flag never stays true after a stop.
        previewing = false;
    }

    public void releaseCamera() {
        // Stopping first detaches the callback; camera is then set null so the next startPreview
        // opens it anew.
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        try {
            int count = Camera.getNumberOfCameras();
            // Example: with firstCameraId 1 and a single camera, 1 is not below the count 1, so
            // camera 0 opens.
            int id = firstCameraId < count ? firstCameraId : 0;
            camera = Camera.open(id);
            // 90 degrees shows the image upright on a portrait screen; it changes only the
            // display, not the frame bytes passed to the preview callback.
            camera.setDisplayOrientation(90);
            // Without a holder the camera opens with no display; surfaceCreated attaches it later.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure here leaves camera null, so callers see it as not open.
            Log.e(TAG, "openCamera", e);
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // A camera opened before this surface existed is stopped and pointed at the new holder
        // before the preview starts again.
        if (camera != null) {
            stopPreview();
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "surfaceCreated", e);
            }
        }
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is dropped first so a later openCamera does not attach a destroyed surface.
        this.holder = null;
        releaseCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fullScreen) {
            // getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST, and 0 when the
            // spec is UNSPECIFIED.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
