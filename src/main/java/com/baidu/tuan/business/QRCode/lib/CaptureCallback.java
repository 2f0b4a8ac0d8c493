package com.baidu.tuan.business.QRCode.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.tuan.business.QRCode.lib.camera.CameraManager;
import com.baidu.tuan.business.QRCode.lib.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * The scan screen as seen by DecodeHandler: where decoded results go and where the camera and the
 * viewfinder live.
 */
public interface CaptureCallback {

    void onScanResult(Result rawResult, Bitmap barcode, float scaleFactor);

    Handler getHandler();

    ViewfinderView getViewfinderView();

    CameraManager getCameraManager();

    void clearViewfinder();

    Activity getHostActivity();
}
