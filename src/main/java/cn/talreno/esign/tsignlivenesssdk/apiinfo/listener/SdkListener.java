package cn.talreno.esign.tsignlivenesssdk.apiinfo.listener;

/**
 * Base callback interface for SDK events.
 */
public interface SdkListener {
}
