package cn.talreno.esign.tsignlivenesssdk.callback;

import org.json.JSONObject;

/**
 * Receives the outcome of startLiveness, once: onSuccess with the verified identity (serviceId,
 * evidenceId, name, idNo, filePath...), onFail when the user cancels or the check fails, onError
 * when an upload or the service fails. Every payload carries errCode and msg.
 */
public interface ResultCallback {

    void onSuccess(JSONObject result);

    void onFail(JSONObject result);

    void onError(JSONObject result);
}
