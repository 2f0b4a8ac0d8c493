package com.baidu.tuan.core.accountservice;

/**
 * The outcome of asking for a dynamic password by SMS.
 */
public interface DynamicPwdCaptchaHandler {
    void onSuccess();

    void onFailed(int code, String msg);

    void onCaptchaRequired();
}
