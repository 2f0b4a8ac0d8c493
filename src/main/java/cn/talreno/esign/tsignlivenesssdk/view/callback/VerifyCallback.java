package cn.talreno.esign.tsignlivenesssdk.view.callback;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;

/**
 * 验证回调
 */
public interface VerifyCallback extends Callback {
    /**
     * 显示结果
     */
    void showResult(ApiResult apiResult);


    /**
     * 显示信息
     *
     * @param message
     */
    void showMessage(String message,String code,String uuid);

    /**
     * 流程顺利结束回调
     */
    void onComplete(ApiResult data);

    /**
     * 流程不顺利结束回调
     */
    void onFailure(String message);
}
