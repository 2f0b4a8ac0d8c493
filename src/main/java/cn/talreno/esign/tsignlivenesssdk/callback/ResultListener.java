package cn.talreno.esign.tsignlivenesssdk.callback;

import org.json.JSONObject;

/**
 * Receives the outcome of LivenessSdk.init: onSuccess once the API info is loaded, onError when the
 * configuration is incomplete or loading fails.
 */
public interface ResultListener {

    void onSuccess(JSONObject result);

    void onError(JSONObject result);
}
