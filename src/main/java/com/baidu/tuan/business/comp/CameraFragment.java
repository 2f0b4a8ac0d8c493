/*
 * Shows a live camera preview behind a viewfinder mask and refocuses it on a timer.
 * createContentView reads the aspect ratio from the activity's "_params" JSON, sizes the
 * FinderView band to it, and starts a Timer whose FocusTask posts focus messages to FocusHandler,
 * which calls autoFocus while a camera is open. The camera is opened and configured in
 * startPreview, reached from surfaceCreated or, when the surface outlived a pause, from onResume;
 * surfaceDestroyed stops and releases it. mSurfaceHolderReady tracks whether the surface exists
 * and chooses between these paths.
 */
package com.baidu.tuan.business.comp;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerTimerTask;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.io.IOException;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 自定义的相机Fragment
 */
public class CameraFragment extends BUFragment implements Camera.AutoFocusCallback, Camera.PictureCallback,
        SurfaceHolder.Callback {
    private View mRootView;
    private FinderView finderView;
    private Camera camera;
    private FocusHandler handler;
    private JSONObject params;
    /**
     * width and height form the aspect ratio (16 and 9 when the key is absent or parsing fails),
     * and count defaults to 1.
     */
    private int width, height, count;
    private String fromComp;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume and onPause branch on it.
     */
    private boolean mSurfaceHolderReady;
    private Timer timer;
    private TimerTask focusTask;

    /**
     * Runs on the Timer's background thread and only posts a message, so autoFocus runs on the
     * handler's thread; a null source or a handler not yet created makes the tick a no-op.
     */
    private static class FocusTask extends WeakOwnerTimerTask<CameraFragment> {
        protected FocusTask(CameraFragment source) {
            super(source);
        }

        @Override
        public void run() {
            CameraFragment fragment = getSource();
            if (fragment != null && fragment.handler != null) {
                fragment.handler.obtainMessage(FocusHandler.MSG_FOCUS).sendToTarget();
            }
        }
    }

    private class FocusHandler extends Handler {
        public static final int MSG_FOCUS = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOCUS:
                    if (camera != null) {
                        camera.autoFocus(CameraFragment.this);
                    }
                    break;
            }
        }
    }

    /**
     * Camera.open() takes the default camera; an IOException or RuntimeException from any step
     * shows the error dialog. The handler is created only after the preview starts, so focus ticks
     * before that are dropped.
     */
    private void startPreview(SurfaceHolder surfaceHolder) {
        try {
            camera = Camera.open();
            configureCamera(camera);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            if (handler == null) {
                handler = new FocusHandler();
            }
        } catch (IOException ioe) {
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    /**
     * Not cancelable, so the dialog can only be left through its OK button listener.
     */
    private void showCameraError() {
        NuomiAlertDialog alertDialog = DialogFactory.createAlertDialog(getActivity());
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getString(R.string.msg_camera_framework_bug));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.dialog_ok), new CameraDialogClickListener(this));
        alertDialog.show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        String paramStr = intent.getStringExtra("_params");
        // If parsing throws, the catch falls back to 16:9 with count 1.
        try {
            params = new JSONObject(paramStr);
            width = params.optInt("width", 16);
            height = params.optInt("height", 9);
            count = params.optInt("count", 1);
        } catch (Exception e) {
            e.printStackTrace();
            width = 16;
            height = 9;
            count = 1;
        }
        fromComp = intent.getStringExtra("_fromComp");
        mRootView = inflater.inflate(R.layout.camera_fragment, container, false);
        mSurfaceHolderReady = false;
        finderView = (FinderView) mRootView.findViewById(R.id.viewfinder_view);
        // The 1.0f forces float division: 16 and 9 give about 1.78 instead of the integer 1.
        finderView.setRatio(1.0f * width / height);
        timer = new Timer();
        focusTask = new FocusTask(this);
        // First focus request after 1000 ms, then one every 5000 ms until the timer is cancelled.
        timer.schedule(focusTask, 1000, 5000);
        return mRootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar with the camera title, both right-side controls hidden and a
        // click listener on the left button.
        View specialView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView tileName = (TextView) specialView.findViewById(R.id.title_name);
        tileName.setText(R.string.camera_title);
        specialView.findViewById(R.id.right_button).setVisibility(View.GONE);
        specialView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftView = (TextView) specialView.findViewById(R.id.left_button);
        leftView.setOnClickListener(new CameraClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(specialView);
        return builder.build();
    }

    /**
     * Flash prefers auto, then off; focus prefers auto, then macro, then EDOF, and keeps the
     * current mode if none is supported. Rotating the display by 90 degrees shows the sensor image
     * upright in portrait.
     */
    void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        String autoSupported = findSupportedMode(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_OFF);
        if (autoSupported != null) {
            parameters.setFlashMode(autoSupported);
        }
        String defaultfocusModes = findSupportedMode(parameters.getSupportedFocusModes(),
                Camera.Parameters.FOCUS_MODE_AUTO);
        if (defaultfocusModes == null) {
            defaultfocusModes = findSupportedMode(parameters.getSupportedFocusModes(),
                    Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        }
        if (defaultfocusModes != null) {
            parameters.setFocusMode(defaultfocusModes);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    /**
     * Returns the first target, in argument order, that appears in modes; null when modes is null
     * or nothing matches. With modes {off, torch} and targets (auto, off) the result is "off".
     */
    private static String findSupportedMode(Collection<String> modes, String... targetModes) {
        if (modes != null) {
            for (String targetMode : targetModes) {
                if (modes.contains(targetMode)) {
                    return targetMode;
                }
            }
        }
        return null;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.camera_title);
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops future focus ticks once the fragment is detached.
        timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is removed only while no surface exists, because onResume adds it again in
        // that case; when the surface is live, the callback stays so surfaceDestroyed can still
        // release the camera.
        if (!mSurfaceHolderReady) {
            SurfaceHolder surfaceHolder = ((SurfaceView) mRootView.findViewById(R.id.preview_view)).getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {

    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) mRootView.findViewById(R.id.preview_view)).getHolder();
        // If the surface survived the pause, no surfaceCreated will follow, so the preview is
        // started directly unless the camera is still held from before the pause.
        if (mSurfaceHolderReady) {
            if (camera == null) {
                startPreview(surfaceHolder);
            }
        } else {
            // Push buffers are the surface type camera previews need on older platform versions.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Guards against opening the camera a second time while a surface is already being used.
        if (!mSurfaceHolderReady) {
            mSurfaceHolderReady = true;
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Resetting the flag makes the next onResume register the callback instead of starting a
        // preview; nulling camera lets onResume reopen it.
        mSurfaceHolderReady = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
