// Stand-in for the JunYu face SDK's ID-photo preview callback: keeps the latest frame (upright) and
// hands it to the automatic ID-photo check.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.graphics.Bitmap;
import android.hardware.Camera;

import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;

@SuppressWarnings("deprecation")
public class PictureBaseImpl implements Camera.PreviewCallback {
    private final CameraView cameraView;
    private final AfterPictureCallBack callBack;
    private Bitmap curFrame;

    public PictureBaseImpl(CameraView cameraView, AfterPictureCallBack callBack) {
        this.cameraView = cameraView;
        this.callBack = callBack;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = FrameConverter.toBitmap(data, size.width, size.height, 90);
        synchronized (this) {
            curFrame = frame;
        }
        IdAutoCheckInstance check = IdAutoCheckInstance.getInstance();
        if (check != null && frame != null) {
            check.putFrame(frame);
        }
    }

    public synchronized Bitmap getCurFrame() {
        return curFrame;
    }

    public synchronized void clearBmp() {
        curFrame = null;
    }
}
