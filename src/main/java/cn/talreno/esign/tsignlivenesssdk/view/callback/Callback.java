package cn.talreno.esign.tsignlivenesssdk.view.callback;

/**
 * 回调
 */
public interface Callback {
}
