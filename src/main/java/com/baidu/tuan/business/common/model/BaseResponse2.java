/*
 * Gson-mapped response header with a numeric result code and a message; the message field accepts
 * either the "info" or the "msg" JSON key.
 */
package com.baidu.tuan.business.common.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse2 implements KeepAttr, Serializable {

    /**
     * 请求成功
     */
    public static final int CODE_OK = 0;

    /**
     * 登录令牌过期
     */
    public static final int CODE_TICKET_EXPIRED = 100;

    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = 400;

    public static final int CODE_ERROR = 500;

    public static final int CODE_ERROR_COUNT = 1;

    /**
     * 错误码
     */
    public int code;

    /**
     * 错误描述
     */
    @SerializedName(alternate = "msg", value = "info")
    public String info;

    public int getCode() {
        return code;
    }

    /**
     * Returns the text from whichever of the "info" or "msg" keys the JSON carried.
     */
    public String getMessage() {
        return info;
    }
}
