// Stand-in for the face-liveness SDK's camera module: opens the camera named by the host intent
// ("android.intent.extras.CAMERA_FACING"), shows it on the given SurfaceView and hands each preview
// frame to the verification controller on the given handler's thread.
package com.oliveapp.camerasdk;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.oliveapp.camerasdk.utils.CameraUtil;
import com.oliveapp.face.livenessdetectionviewsdk.verification_controller.VerificationController;

@SuppressWarnings("deprecation")
public class PhotoModule implements Camera.PreviewCallback {
    private static final String TAG = "PhotoModule";
    private Activity activity;
    private View previewView;
    private Camera camera;
    private VerificationController controller;
    private Handler handler;

    public void init(Activity activity, View previewView) {
        this.activity = activity;
        this.previewView = previewView;
        CameraUtil.sContext = activity.getApplicationContext();
    }

    public void setPlaneMode(boolean planeMode, boolean mirror) {
    }

    public void onStart() {
    }

    public void onResume() {
        if (camera != null) {
            return;
        }
        try {
            int id = activity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", 0);
            camera = Camera.open(id);
            camera.setDisplayOrientation(90);
            if (previewView instanceof SurfaceView) {
                SurfaceHolder holder = ((SurfaceView) previewView).getHolder();
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera", e);
            camera = null;
        }
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onStop() {
        onPause();
    }

    public void setPreviewDataCallback(VerificationController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera c) {
        final VerificationController target = controller;
        if (target == null || handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onPreviewFrame(data, c);
            }
        });
    }
}
