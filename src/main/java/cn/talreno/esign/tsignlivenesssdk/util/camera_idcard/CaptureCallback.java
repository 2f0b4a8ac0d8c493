/*
 * Receives the capture outcome and the saved image's file path.
 */
package cn.talreno.esign.tsignlivenesssdk.util.camera_idcard;

public interface CaptureCallback {
    void onResult(boolean result, String fileName);
}
