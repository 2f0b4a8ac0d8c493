package cn.talreno.esign.tsignlivenesssdk.util.oss;

import android.content.Context;
import android.util.Log;

import cn.talreno.esign.tsignlivenesssdk.SdkHelper;

import com.b.a.a.a.OSSClient;
import com.b.a.a.a.a.a_2;
import com.b.a.a.a.a.b_2;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

import java.util.UUID;

/**
 * Uploads the flow's images to the object storage named by the API info (host and bucket in
 * SdkHelper). The object key is handed back through the request's c().
 */
public class OssUploader {
    private static OSSClient client;
    private static String bucketName;

    /**
     * (Re)creates the client; called again whenever the host or the bucket changes.
     */
    public static synchronized void initOss(Context context) {
        String host = SdkHelper.getInstance().getOssHost();
        bucketName = SdkHelper.getInstance().getOssBucketName();
        client = new OSSClient(context, host);
        Log.d("sdkdev", "initOss host=" + host + " bucket=" + bucketName);
    }

    public static synchronized void upload(byte[] data, b_2<i> progressCallback, a_2<i, j> completedCallback) {
        String objectKey = "liveness/" + UUID.randomUUID().toString().replace("-", "");
        client.asyncPutObject(new i(bucketName, objectKey, data), progressCallback, completedCallback);
    }
}
