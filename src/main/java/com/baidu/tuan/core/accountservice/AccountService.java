/*
 * Declares the account operations the app uses: the login state and current BDAccount, login,
 * signup and logout, listener registration, portrait upload, and a dynamic-password flow with
 * captcha steps. Most operations return nothing and take a handler, listener or callback argument
 * instead.
 */
package com.baidu.tuan.core.accountservice;

import android.content.Context;

import com.baidu.sapi2.callback.Web2NativeLoginCallback;

public interface AccountService {

    /**
     * 是否登录
     */
    boolean isLogin();

    BDAccount account();

    /**
     * Overload of account() that takes a forceRefresh flag; what the flag changes is left to the
     * implementation.
     */
    BDAccount account(boolean forceRefresh);

    void getCaptchaResult(CaptchaHandler handler);

    void login(LoginListener listener);

    void login(Context context, LoginListener listener);

    void bdlogin(LoginListener listener);

    void signup(LoginListener listener);

    void logout();

    void cancelLogin(LoginListener lis);

    void dispatchAccountChanged();

    void addListener(AccountListener lis);

    void removeListener(AccountListener lis);

    void addPreListener(AccountListener lis);

    void removePreListener(AccountListener lis);

    void setPortrait(byte[] portrait, String format, PortraitListener listener);

    void web2NativeLogin(Web2NativeLoginCallback callback);

    /**
     * Starts the dynamic-password request; writePass's documentation points back here, so the
     * captcha step comes after this call.
     */
    void getDynamicPwd(DynamicPwdCaptchaHandler handler, String token, String tel);

    /**
     * 中断动态密码登录
     *
     * @param handler 事件句柄
     */
    void cancelDynamicPwdLogin(DynamicPwdHandler handler);

    /**
     * 动态密码登录
     */
    void dynamicPwdLogin(DynamicPwdHandler handler, String username, String password);

    /**
     * 中断验证码填写
     *
     * @param handler 事件句柄
     */
    void cancelWritePass(DynamicPwdHandler handler);

    /**
     * 填写验证码
     *
     * @param handler the captcha handler
     * @param captcha the input captcha
     * @see #getDynamicPwd
     */
    void writePass(DynamicPwdHandler handler, String captcha);

    /**
     * 同步账户中的passTel
     */
    void updatePassTel();

    /**
     * 同步账户中的nuomiTel
     */
    void updateNuomiTel(String tel);

}
