package com.baidu.tuan.core.accountservice;

/**
 * The outcome of a dynamic password sign-in.
 */
public interface DynamicPwdHandler {
    void onSuccess();

    void onFailed(long code, String msg);
}
