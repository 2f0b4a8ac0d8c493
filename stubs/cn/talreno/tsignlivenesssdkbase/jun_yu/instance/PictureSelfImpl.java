// Stand-in for the JunYu face SDK's self-check preview callback: hands each frame to the self-check.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;

@SuppressWarnings("deprecation")
public class PictureSelfImpl implements Camera.PreviewCallback {
    private final CameraView cameraView;

    public PictureSelfImpl(Context context, CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PictureSelfCheckInstance check = PictureSelfCheckInstance.getInstance();
        if (check != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            check.putFrame(data, size.width, size.height);
        }
    }
}
