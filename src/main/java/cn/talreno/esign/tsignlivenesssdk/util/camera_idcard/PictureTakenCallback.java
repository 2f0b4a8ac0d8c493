/*
 * Handles the JPEG delivered after CameraHelper.takePicture. It freezes the preview, has the
 * helper crop, scale and save the image, then reports the outcome and saved path to the caller's
 * CaptureCallback.
 */
package cn.talreno.esign.tsignlivenesssdk.util.camera_idcard;

import android.hardware.Camera;
import android.util.Log;

class PictureTakenCallback implements Camera.PictureCallback {
    final CameraHelper helper;
    final CaptureCallback callback;

    PictureTakenCallback(CameraHelper cameraHelper, CaptureCallback captureCallback) {
        helper = cameraHelper;
        callback = captureCallback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The preview stays stopped after capture; startPreview must be called to resume it.
        helper.stopPreview();
        Log.d(CameraHelper.class.getSimpleName(), "onPictureTaken");

        String fileName = helper.saveBytesToFile(data);
        boolean result = fileName != null;

        callback.onResult(result, fileName);
    }
}
