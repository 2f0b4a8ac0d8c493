/*
 * Pairs a user name with the integer authentication type of an account, as a serializable bean.
 * BlkBaseUser keeps one of these and reads both values through it.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

/**
 * BlkAccount 帐户信息
 */
public class BlkAccount implements Serializable {

    /**
     * 帐号使用的认证服务器类型
     */
    private int authType;

    /**
     * 用户帐号
     */
    private String userName;

    /**
     * Leaves userName null and authType 0, and BlkBaseUser's uid and auth-type accessors return
     * those values unchanged.
     */
    public BlkAccount() {
    }


    public BlkAccount(String userName, int authType) {
        this.userName = userName;
        this.authType = authType;
    }

    public int getAuthType() {
        return authType;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkAccount{");
        sb.append("userName='").append(userName).append('\'');
        sb.append(", authType=").append(authType);
        sb.append('}');
        return sb.toString();
    }
}
