package cn.talreno.network;

import org.json.JSONObject;

/**
 * Receives the parsed reply of a task: onSuccess for errCode 0, onError for any other reply or a
 * failed connection (see TaskHandler).
 */
public interface ResponseCallback {

    void onSuccess(JSONObject result);

    void onError(JSONObject result);
}
