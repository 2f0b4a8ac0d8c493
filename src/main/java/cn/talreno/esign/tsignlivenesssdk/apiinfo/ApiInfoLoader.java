/*
 * Starts the API-info request, reporting its outcome to the given listener through
 * ApiInfoLoadCallback.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo;

import cn.talreno.esign.tsignlivenesssdk.callback.ResultListener;

public class ApiInfoLoader {
    public void load(ResultListener mCallback) {
        RequestHelper.startRequest(new ApiInfoLoadCallback(this, mCallback));
    }
}
