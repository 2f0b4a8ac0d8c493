/*
 * Runs face-capture verification. Submissions go to `VerifyPresenter`, and results come back to a
 * `SignCallback`. A successful verify stores the provider type and raises the `ActionCounter`
 * count for the upload file ID. `submitCollectInfo` later reads that count back as the tried count
 * for the same ID. For captured data, `buildCollectResult` first asks the native `InvokeSoLib` for
 * each best-face NV21 frame. It turns each frame into a rotated, downscaled bitmap and writes its
 * bytes back into the native core. It then passes in the self photo and finally reads and
 * Base64-encodes the native feature buffer.
 */
package cn.talreno.esign.tsignlivenesssdk.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import cn.talreno.esign.tsignlivenesssdk.apiinfo.listener.VerifyListener;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.legacy.LegacyVerifyPresenter;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.verify.VerifyPresenter;
import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.bean.stats.ActionCounter;
import cn.talreno.esign.tsignlivenesssdk.view.callback.SignCallback;
import cn.talreno.network.provider.ProviderType;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFDataParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.network.util.Base64;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;

import com.b.a.a.a.a.a_2;
import com.b.a.a.a.a.b_2;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;
import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PhotoPresenter extends BasePresenter implements VerifyListener {

    protected SignCallback view3;
    VerifyPresenter submitter;
    LegacyVerifyPresenter faceCollector;

    public PhotoPresenter(SignCallback view) {
        super(view);
        view3 = view;
        faceCollector = new LegacyVerifyPresenter(this);
        submitter = new VerifyPresenter(this);

    }

    @Override
    public void onVerifySuccess(ApiResult result, String oriTxnSeq, String sign, ProviderType type, String uploadFileId, String uploadToken) {
        // Only a zero `errCode` records an attempt. The view is told the result in every case.
        if (result.errCode == 0) {
            ActionCounter.getInstance().setType(type);
            ActionCounter.getInstance().recordAction(uploadFileId);
        }
        view3.onSubmit(result, sign, type, uploadFileId, uploadToken);
    }

    @Override
    public void onError(ApiResult result) {

    }

    @Override
    public void onServiceReady(String json) {
        view3.onFail(json);
    }

    @Override
    public void onPassed(String token, String fileID, ProviderType type, String originId) {
        // The provider type is stored before the view is asked to retry.
        ActionCounter.getInstance().setType(type);
        view3.onRetry(token, fileID, type, originId);
    }

    @Override
    public void onIdCardSubmitted(String json, String token, String fileId) {

    }

    public void submitCollectInfo(String data, String sign, String marker,
                                  String time, String serviceTxnSeq, String uploadId, String faceRatio) {
        // Counts only earlier successful verifies recorded for this upload ID, so two earlier
        // successes give 2 and an unseen ID gives 0.
        int triedCount = ActionCounter.getInstance().getCount(uploadId);
        // Passes the default provider's value, not the type stored in `ActionCounter`.
        submitter.startVerifyWithRetry(data, sign, marker, time, serviceTxnSeq, uploadId,
                ActionCounter.DEFAULT_TYPE.getValue2(), faceRatio, triedCount);
    }

    public void submitData(String oriTxnSeq, String bestImage, String flowNum, String time,
                           String sginServiceTxnSeq, String imageFileName, String uploadToken, String token) {
        submitter.startVerify(oriTxnSeq, bestImage, flowNum, time, sginServiceTxnSeq, imageFileName, uploadToken, token);
    }

    @Override
    public void sendData(byte[] data,
                         b_2<i> uploadRequest,
                         a_2<i, j> oss) {
        super.sendData(data, uploadRequest, oss);
    }

    @Override
    public void onFailure(ApiResult result) {
        view3.onLoaded(result);
    }


    //巨宇采集信息相关

    private ByteArrayOutputStream jpegStream;
    /**
     * `bitmap` and `yuvImage` are shared across `processPhoto` calls and reset in its `finally`
     * block after each photo.
     */
    private Bitmap bitmap = null;
    private YuvImage yuvImage = null;

    /**
     * Has the native library fill `DataBuf` with face feature data, then Base64-encodes it. When a
     * test-save instance exists, the raw bytes are also written out. Returns null when no buffer
     * is produced or any exception is caught.
     */
    private String encodeDataBuffer(OFDataParam ofDataParam) {
        String selfDataStr = null;
        try {
            if (InvokeSoLib.getInstance() != null) InvokeSoLib.getInstance().
                    getDataBuffer(ofDataParam);//得到人脸特征值
            Log.i("LWH2", "总size:" + ofDataParam.DataBuf.length);
            if (ofDataParam.DataBuf != null) {
                selfDataStr = Base64.encode(ofDataParam.DataBuf);//特征值base64编码
                if (SaveTestPhotoInstance.getInstance() != null)
                    SaveTestPhotoInstance.getInstance().saveTestData(ofDataParam.DataBuf, "test.data");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return selfDataStr;
    }

    /**
     * Converts one native NV21 frame and stores the result back at the same index. It returns
     * false only on an exception, and true even when no frame buffer came back.
     */
    private boolean processPhoto(NV21PhotoBufParam ofNv21PthotoBufParam, int photoIndex) {
        try {
            if (InvokeSoLib.getInstance() != null)
                InvokeSoLib.getInstance().getPhotoNV21Buffer(photoIndex, ofNv21PthotoBufParam);//得到人脸照片

            Log.i("LWH2", "照片size:" + ofNv21PthotoBufParam.FeatureBuf.length);
            if (ofNv21PthotoBufParam.FeatureBuf != null) {
                //创建新的jpg图片保存缓存区
                jpegStream = new ByteArrayOutputStream();

                //创建压缩对象，yuvImage压缩格式需要为NV21
                yuvImage = new YuvImage(ofNv21PthotoBufParam.FeatureBuf, ImageFormat.NV21, ofNv21PthotoBufParam.iWidth, ofNv21PthotoBufParam.iHeight, null);
                jpegStream.reset();
                //把缓存区的数据写入到jpg图片缓存区域中
                yuvImage.compressToJpeg(new Rect(0, 0, ofNv21PthotoBufParam.iWidth, ofNv21PthotoBufParam.iHeight), 100, jpegStream);
                //获取最终的jpg图片数据
                bitmap = BitmapFactory.decodeByteArray(jpegStream.toByteArray(), 0, jpegStream.size());

                Matrix matrix = new Matrix();
                int rotation = 90;
                // A negative angle turns the image 90 degrees counterclockwise.
                matrix.postRotate(-rotation);
                int maxHeight = 240;
                // The cap is checked against the height before rotation, so it ends up limiting
                // the output width. For example, a 640x480 frame gives ratio 0.5 and comes out 240
                // wide by 320 tall.
                if (bitmap.getHeight() > maxHeight) {
                    float ratio = maxHeight / (float) bitmap.getHeight();
                    matrix.postScale(ratio, ratio);
                }
                // The `true` argument turns on filtering, which smooths the scaled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


                byte[] buffer = BmpUtil.Bitmap2Bytes(bitmap);

                InvokeSoLib.getInstance().setPhotoJpgBuffer(photoIndex, buffer);//保存照片到核心里


            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both success and failure, so the stream is closed and the final bitmap is
            // recycled each time.
            try {
                if (jpegStream != null) {
                    jpegStream.close();
                }
                yuvImage = null;
                if (bitmap != null) {

                    if (!bitmap.isRecycled()) bitmap.recycle();
                    bitmap = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns null unless body capture succeeded. The photo count is 0 when the native instance is
     * absent. The result of `processPhoto` is ignored, so a frame that fails does not stop the
     * rest.
     */
    public String buildCollectResult(CollectInfoInstance collectInfoInstance) {
        String base64Self = null;
        if (collectInfoInstance.isBodySuccess()) {
            int photoNum = 0;
            if (InvokeSoLib.getInstance() != null) {
                photoNum = InvokeSoLib.getInstance().getOFPhotoNum();//照片数
                Log.i("LWH2", "最优人脸照片数量:" + photoNum);

            }
            for (int i = 0; i < photoNum; i++) {//照片数量
                NV21PhotoBufParam ofNv21PthotoBufParam = new NV21PhotoBufParam();
                processPhoto(ofNv21PthotoBufParam, i);
            }

            if (collectInfoInstance != null) {
                if (InvokeSoLib.getInstance() != null) {
                    InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(collectInfoInstance.getSelBuffer());
                }
            }
            // Runs last, after every photo and the self photo have been handed to the native core.
            base64Self = encodeDataBuffer(new OFDataParam());
        }
        return base64Self;

    }

    /**
     * Encodes the raw self-photo bytes directly, with no native processing or resizing.
     */
    public String encodeSelfPhoto(CollectInfoInstance collectInfoInstance) {
        return Base64.encode(collectInfoInstance.getSelBuffer());
    }
}
