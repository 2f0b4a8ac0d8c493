package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.util.Log;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

import com.b.a.a.a.a.a_2;
import com.b.a.a.a.b_2;
import com.b.a.a.a.d.f;
import com.b.a.a.a.d.g;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d_2;

/**
 * The card photo is stored: its key goes to the OCR request, whose answer reaches the activity
 * through the presenter (showMessage, or onComplete on failure). A failed upload returns to the
 * preview.
 */
class UploadCallback implements a_2 {
    final IdCardCameraActivity activity;
    final String filePath;

    UploadCallback(IdCardCameraActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void a(f request, final b_2 clientError, final d_2 serviceError) {
        Log.d(IdCardCameraActivity.class.getSimpleName(), "upload failed: " + this.filePath);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.showMessage("上传身份证失败,请重新拍摄");
                activity.resetCapture();
                activity.updateButtonVisibility();
            }
        });
    }

    @Override
    public void a(f request, g result) {
        final String ossKey = ((i) request).c();
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CollectInfoInstance.getInstance().setIdCardOssKey(ossKey);
                activity.presenter.submitTip(ossKey);
            }
        });
    }
}
