/*
 * Holds the details of a failed authentication as plain serializable fields with getters, setters
 * and a toString for logging. Nothing is validated, so each field keeps whatever a caller sets,
 * and a fresh instance holds 0 in each int and null in errorMsg.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class AuthFailInfo implements Serializable {

    /**
     * 是否可以重试
     */
    private int bRetry;

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 错误描述
     */
    private String errorMsg;

    /**
     * 错误类型
     */
    private int errorType;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * bRetry is an int flag, not a boolean, so callers read it with getbRetry and compare it to a
     * number.
     */
    public int getbRetry() {
        return bRetry;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setbRetry(int bRetry) {
        this.bRetry = bRetry;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AuthFailInfo{");
        sb.append("bRetry=").append(bRetry);
        sb.append(", errorCode=").append(errorCode);
        sb.append(", errorMsg='").append(errorMsg).append('\'');
        sb.append(", errorType=").append(errorType);
        sb.append('}');
        return sb.toString();
    }
}
