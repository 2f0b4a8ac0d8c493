// Stand-in for the JunYu face SDK's body-check preview callback: hands each frame to the body check.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class PictureBodyImpl implements Camera.PreviewCallback {

    public PictureBodyImpl(Context context) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        BodyCheckFlowInstance check = BodyCheckFlowInstance.getInstance();
        if (check != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            check.putFrame(data, size.width, size.height);
        }
    }
}
