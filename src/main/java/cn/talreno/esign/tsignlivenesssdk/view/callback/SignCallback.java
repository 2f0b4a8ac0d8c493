/*
 * Declares what a signing flow reports back: loading finished with an ApiResult, submission with
 * the result, URL, provider type, token and account id, failure with a string, and retry with
 * message, order info, provider type and account id.
 */
package cn.talreno.esign.tsignlivenesssdk.view.callback;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.network.provider.ProviderType;

public interface SignCallback extends Callback {
    /**
     * 加载就绪
     * @param auth
     */
    void onLoaded(ApiResult auth);
    /**
     * 确认签署
     * @param url
     * @param token
     */
    void onSubmit(ApiResult result,String url, ProviderType providerType, String token, String accountId);
    /**
     * 取消签署
     */
    void onFail(String data);

    /**
     * 重试
     */
    void onRetry(String message ,String orderInfo, ProviderType providerType, String accountId);
}
