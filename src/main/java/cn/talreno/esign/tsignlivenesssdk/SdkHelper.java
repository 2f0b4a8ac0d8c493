/*
 * Lazily built singleton that holds the SDK's network configuration, loaded from a cache when
 * possible. setAppInfo saves a new config, copies host, port and OSS bucket into NetApplication
 * and rebuilds the OssUploader client. The OSS setters rebuild that client only when a value
 * changes. The other methods read device and app details through the context of LivenessSdk's
 * config, so that config must be set before any of them runs, including the first getInstance.
 */
package cn.talreno.esign.tsignlivenesssdk;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.esign.tsignlivenesssdk.bean.SdkConfig;
import cn.talreno.esign.tsignlivenesssdk.util.oss.OssUploader;
import cn.talreno.network.NetApplication;
import cn.talreno.network.util.common.StringUtils;

import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

public class SdkHelper {
    static private SdkHelper instance = null;
    public boolean ready = false;
    private SdkConfig appInfo = new SdkConfig();

    private String cachedOsInfo;

    /**
     * Thin pass-through to OssUploader.upload, with both callbacks handed on unchanged.
     */
    public static void uploadData(byte[] data, com.b.a.a.a.a.b_2<i> requestUploadCallback, com.b.a.a.a.a.a_2<i, j> uploadListener) {
        OssUploader.upload(data, requestUploadCallback, uploadListener);
    }

    public static SdkHelper getInstance() {
        if (instance == null) {
            // instance is assigned before setAppInfo runs, so the getInstance() calls inside it
            // return this object instead of building another.
            instance = new SdkHelper();
            try {
                // A failure to load or apply the cached config is swallowed and the default
                // SdkConfig is kept; the upload client is initialized below either way.
                instance.setAppInfo((SdkConfig) instance.appInfo.load());
            } catch (Exception e) {
                // no usable cached config: keep the default one
            }
            OssUploader.initOss(LivenessSdk.getInstance().getConfig().getContext());
        }
        return instance;
    }

    public SdkConfig getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(SdkConfig app) {
        // A null config is ignored, so the current one is neither saved again nor reapplied.
        if (app != null) {
            this.appInfo = app;
            appInfo.save();
            NetApplication.getInstance().setConfig(appInfo.getNetworkConfig());
            Log.i("sdkdev", "mAppInfo.getHostIp()" + appInfo.getHost());
            Log.i("sdkdev", "mAppInfo.getHostPort()" + appInfo.getPort());
            NetApplication.getInstance().setPort(Integer.valueOf(appInfo.getPort()).intValue());
            NetApplication.getInstance().setHost(appInfo.getHost());
            NetApplication.getInstance().setOssBucket(getInstance().getOssBucketName());
            getInstance().setOssHost(getOssHost());
            getInstance().setOssBucketName(getOssBucketName());
            // The calls above compare the new config with itself (ApiInfoCallback fills the held
            // config in place), so the upload client is rebuilt from it here.
            OssUploader.initOss(LivenessSdk.getInstance().getConfig().getContext());
        }
    }

    public void setOssHost(String ossHost) {
        // The client is rebuilt only when the host differs from the stored one; setOssBucketName
        // follows the same rule for the bucket.
        if (!StringUtils.isEqual(getAppInfo().getNetworkConfig().mOssHost, ossHost)) {
            getAppInfo().getNetworkConfig().mOssHost = ossHost;
            OssUploader.initOss(LivenessSdk.getInstance().getConfig().getContext());
        }
    }

    public void setOssBucketName(String ossBucketName) {
        if (!StringUtils.isEqual(getAppInfo().getNetworkConfig().mOssBucketName, ossBucketName)) {
            getAppInfo().getNetworkConfig().mOssBucketName = ossBucketName;
            OssUploader.initOss(LivenessSdk.getInstance().getConfig().getContext());
        }
    }

    public boolean isTestMode() {
        return false;
    }

    public String getAndroidId() {
        // Reads the ANDROID_ID secure setting through the content resolver of the config's
        // context.
        return Settings.Secure.getString(LivenessSdk.getInstance().getConfig().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private Toast toast = null;

    public void showToast(final String msg) {

        // One Toast is reused. The first call creates it centred with white text; later calls only
        // swap the text and show it again.
        if (toast == null) {
            toast = Toast.makeText(LivenessSdk.getInstance().getConfig().getContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
            textView.setTextColor(Color.WHITE);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    public String getOssHost() {
        return getAppInfo().getNetworkConfig().mOssHost;
    }

    public String getOssBucketName() {
        return getAppInfo().getNetworkConfig().mOssBucketName;
    }

    /**
     * 获取应用版本号
     */
    public int getVersionCode() {
        // 1 is returned when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo pi = LivenessSdk.getInstance().getConfig().getContext().getPackageManager()
                    .getPackageInfo(LivenessSdk.getInstance().getConfig().getContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    /**
     * 获取应用token
     */
    public String getAppToken() {
        return "";
    }

    /**
     * 操作系统信息
     */
    public String getOsInfo() {
        // Built once from Build.MODEL, the SDK level, the release and the product, then reused on
        // later calls.
        if(this.cachedOsInfo == null) {
            this.cachedOsInfo = "osType:android,phoneType:"
                    + Build.MODEL
                    + ",SDKVer:"
                    + Build.VERSION.SDK
                    + ",osVer:"
                    + Build.VERSION.RELEASE
                    + Build.PRODUCT;
        }

        return this.cachedOsInfo;
    }

    public String getRequestToken() {
        // The API key that init copied from the config's app key.
        return NetApplication.getInstance().getApiKey();
    }

}
