/*
 * Told whether a sign-in through the AccountService succeeded or failed.
 */
package com.baidu.tuan.core.accountservice;

public interface LoginListener {
    void onLoginSuccess(AccountService service);

    void onLoginFailed(AccountService service);
}
