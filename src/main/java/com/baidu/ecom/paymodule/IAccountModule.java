/*
 * Supplies the current account's identity and session values; PayModule implements it with values
 * taken from the URI given to init.
 */
package com.baidu.ecom.paymodule;

import com.baidu.ecom.paymodule.quickpay.bean.NuomiOpenShop;

/**
 * 获取帐户相关参数的模块
 */
public interface IAccountModule {

    public Integer getAccountType(); // 预留
    public String getToken(); // 预留

    String getUserName(); // 用户名
    String getUUID(); // 账户的UUID
    long getUCID(); // 子账户ID
    String getSessionId();
    NuomiOpenShop getNuomiOpenShop();
}
