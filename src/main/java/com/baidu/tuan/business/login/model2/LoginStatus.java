/*
 * Holds one integer login status code in a public, mutable field.
 */
package com.baidu.tuan.business.login.model2;

/**
 * 登录状态码
 */
public class LoginStatus {

    public int status;

    public LoginStatus(int status) {
        this.status = status;
    }

}
