/*
 * Starts the liveness SDK from the hybrid page and returns its result later through
 * IdCardOcrCallback. That callback reads the verify info, turns the captured image file into
 * Base64 with encodeImageFile, and calls back. errCode and errMsg on this instance are written by
 * the callback when the SDK fails and read back to build the failure response, so they are state
 * shared between the two classes.
 */
package com.baidu.tuan.business.comp.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class IdCardOcrAction extends BaseAction {

    /**
     * These fields are package-visible so IdCardOcrCallback can set them. They keep the last
     * failure seen by this instance, which matters when a later failure payload lacks those keys.
     */
    int errCode;
    String errMsg;

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback,
                         Component component, String apiName) {
        // If the SDK instance is null, nothing is started and the hybrid callback is not called.
        if (LivenessSdk.getInstance() != null) {
            // The activity context from the container is what the SDK runs its UI on. The callback
            // object carries both this action and the hybrid callback.
            LivenessSdk.getInstance().startLiveness(container.getActivityContext(), null,
                    new IdCardOcrCallback(this, callback));
        }
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String apiName) {
        return null;
    }

    /**
     * 编码文件转成base64字符串
     */
    final String encodeImageFile(String filePath) {
        // Decodes the file into a Bitmap, recompresses it as JPEG at quality 100 in memory, and
        // returns Base64 text. The DEFAULT flag wraps the output lines. A null or empty path gives
        // null, and an exception during decoding or compressing is logged and also gives null.
        String imgString = null;
        if (filePath != null  && filePath.length() > 0) {
            Bitmap bitmap = null;
            ByteArrayOutputStream out = null;
            try {
                bitmap  = BitmapFactory.decodeFile(filePath);
                out = new ByteArrayOutputStream();
                // Re-encoding turns any source format into JPEG. Quality 100 keeps the bytes, and
                // so the Base64 string, large.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Calling toByteArray after close still works, because closing a
                // ByteArrayOutputStream has no effect on its buffer.
                imgString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgString;
    }
}
