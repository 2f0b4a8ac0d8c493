/*
 * Base response with an error code and message; here the ticket-expired code is 1, not the 100
 * used by BaseResponse2.
 */
package com.baidu.tuan.business.common.model;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class ErrorResponse implements KeepAttr, Serializable {

    /**
     * 请求成功
     */
    public static final int CODE_OK = 0;

    /**
     * 登录令牌过期
     */
    public static final int CODE_TICKET_EXPIRED = 1;

    /**
     * 错误码
     */
    public int errCode;

    /**
     * 错误描述
     */
    public String errMsg;
}
