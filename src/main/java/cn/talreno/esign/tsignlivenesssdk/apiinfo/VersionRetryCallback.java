/*
 * Handles the server version reply and decides whether API info is fetched again: a newer server
 * version or any error leads to RequestHelper.sendRequest with the outer callback, otherwise the
 * outer callback completes with null.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo;

import cn.talreno.esign.tsignlivenesssdk.SdkHelper;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONObject;

final class VersionRetryCallback implements ResponseCallback {

    final ResponseCallback callback;

    VersionRetryCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A missing "data" field reads as 0, so then a fetch follows only for a negative stored
        // status; e.g. stored 3 with server 5 fetches, stored 5 with server 5 does not.
        int serverVersion = JsonUtils.getIntOrDefault(data, "data", 0);
        if (SdkHelper.getInstance().getAppInfo().getVerifyState().status < serverVersion) {
            RequestHelper.sendRequest(callback);
        } else {
            // The outer callback must accept null here.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onError(JSONObject data) {
        //直接重试，不判断服务器版本
        RequestHelper.sendRequest(callback);
    }
}
