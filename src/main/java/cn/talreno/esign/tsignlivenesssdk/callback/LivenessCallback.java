package cn.talreno.esign.tsignlivenesssdk.callback;

/**
 * The host app's name for the liveness result callback.
 */
public interface LivenessCallback extends ResultCallback {
}
