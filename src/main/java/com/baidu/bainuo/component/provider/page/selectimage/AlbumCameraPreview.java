/*
 * Shows a live camera preview on a SurfaceView whose life follows the surface callbacks.
 * surfaceCreated opens the default camera and starts the preview. surfaceChanged stops it, resizes
 * the view to the new surface size, sets orientation from the display rotation and restarts it.
 * surfaceDestroyed releases the camera through destory. The context must be an Activity, since the
 * constructor casts it and the orientation code reads its window manager.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class AlbumCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    protected int mPreviewWidth;
    protected int mPreviewHeight;

    private Activity mActivity;
    private Camera mAvatarCamera;
    private SurfaceHolder mAvatarHolder;

    public AlbumCameraPreview(Context context) {
        super(context);
        mActivity = (Activity) context;

        mAvatarHolder = getHolder();
        mAvatarHolder.addCallback(this);

        // Before API 11 a surface must be declared push-buffer type to receive camera preview
        // frames; later versions set this automatically and ignore the call.
        if(Build.VERSION.SDK_INT < 11) {
            mAvatarHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Maps display rotation to camera display orientation: 0 gives 90, 90 gives 0, 180 gives 270,
     * and 270 gives 180 degrees.
     */
    private void configureCameraParameters(Camera.Parameters optimalParameters) {
        int result = 90;
        Display display =  mActivity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                result = 0;
                break;
            case Surface.ROTATION_180:
                result = 270;
                break;
            case Surface.ROTATION_270:
                result = 180;
                break;
            default:
                break;
        }
        mAvatarCamera.setDisplayOrientation(result);
        // The parameters are written back exactly as read in surfaceChanged; only the display
        // orientation changes here.
        mAvatarCamera.setParameters(optimalParameters);
    }

    public void destory() {
        // The null check and reset make a second call do nothing, e.g. an explicit destory
        // followed by surfaceDestroyed.
        if(mAvatarCamera != null) {
            mAvatarCamera.stopPreview();
            mAvatarCamera.release();
            mAvatarCamera = null;
        }
    }

    @Deprecated
    public void setPreviewSize(int previewWidth, int previewHeight) {
        this.mPreviewWidth = previewWidth;
        this.mPreviewHeight = previewHeight;

        // Assumes the view sits in a FrameLayout, and only requests a new layout when the size
        // actually differs.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        if(mPreviewWidth != getWidth() || mPreviewHeight != getHeight()) {
            layoutParams.height = mPreviewHeight;
            layoutParams.width = mPreviewWidth;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if(mAvatarHolder.getSurface() == null){
            return ;
        }

        try{
            // If the camera failed to open in surfaceCreated it is null here; the resulting
            // exception is caught below and no preview starts.
            mAvatarCamera.stopPreview();

            Camera.Parameters parameters =  mAvatarCamera.getParameters();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            if(width != getWidth() || height != getHeight()) {
                layoutParams.height = height;
                layoutParams.width = width;
                setLayoutParams(layoutParams);
            }

            configureCameraParameters(parameters);

            mAvatarCamera.setPreviewDisplay(mAvatarHolder);
            mAvatarCamera.startPreview();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            mAvatarCamera = Camera.open();

            mAvatarCamera.setPreviewDisplay(mAvatarHolder);
            mAvatarCamera.startPreview();
        }catch(Exception e){
            e.printStackTrace();
            // Releases a camera that opened but failed to start, so the device is not left held.
            if(mAvatarCamera != null){
                mAvatarCamera.release();
                mAvatarCamera = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        destory();
    }
}
