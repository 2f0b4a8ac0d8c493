/*
 * Turns the raw outcome of the API-info request into a ResultListener result: success yields code
 * 0 with an empty message, and failure yields code 10501 with its message plus the response's msg.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.callback.ResultListener;
import cn.talreno.network.ResponseCallback;

import org.json.JSONObject;

class ApiInfoLoadCallback implements ResponseCallback {
    final ApiInfoLoader loader;
    final ResultListener callback;
    ApiInfoLoadCallback(ApiInfoLoader loader, ResultListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onSuccess(ErrorCodes.buildResult(0,""));
    }

    @Override
    public void onError(JSONObject result) {
        ApiResult apiResult = new ApiResult(result);
        // The response's msg is appended directly after the standard message for 10501.
        callback.onError(ErrorCodes.buildResult(10501, ErrorCodes.messageOf(10501)+""+apiResult.msg));
    }
}
