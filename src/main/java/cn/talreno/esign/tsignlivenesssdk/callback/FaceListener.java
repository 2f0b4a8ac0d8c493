package cn.talreno.esign.tsignlivenesssdk.callback;

/**
 * Lets the host app accept or refuse the confirmed identity before the liveness step.
 */
public interface FaceListener {

    boolean verify(String idNo, String name);
}
