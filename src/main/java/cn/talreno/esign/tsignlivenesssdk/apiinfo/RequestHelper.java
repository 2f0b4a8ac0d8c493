package cn.talreno.esign.tsignlivenesssdk.apiinfo;

import cn.talreno.esign.tsignlivenesssdk.SdkHelper;
import cn.talreno.network.NetApi;
import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;

public class RequestHelper {

    public static void startRequest(ResponseCallback callback) {
        // A cached API info loaded for another project or address is fetched again at once.
        // Otherwise the server version decides whether the request is sent.
        if (SdkHelper.getInstance().getAppInfo().getVerifyState().isMismatch(NetApplication.getInstance().getApiInfoUrl(), NetApplication.getInstance().getApiKey())) {
            sendRequest(callback);
        } else {
            NetApi.requestVersion(new VersionRetryCallback(callback));
        }
    }

    static void sendRequest(ResponseCallback callback) {
        String appKey = NetApplication.getInstance().getAppKey();
        String androidId = SdkHelper.getInstance().getAndroidId();
        int versionCode = SdkHelper.getInstance().getVersionCode();
        String timeStamp = SdkHelper.getInstance().getRequestToken();
        String configToken = SdkHelper.getInstance().getAppToken();

        NetApi.requestSealUpload(appKey, androidId, SdkHelper.getInstance().getOsInfo(), versionCode, configToken, timeStamp, new ApiInfoCallback(callback));
    }

}
