/*
 * Carries an error reported for one message: its type, code, description and the id of the message
 * that failed. It is a serializable bean. The four-argument constructor fills every field at once,
 * and the no-argument one leaves the ints and messageId at 0 and errorDesc null.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class BlkErrorResponse implements Serializable {

    /**
     * 错误类型
     */
    private int errorType;
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误描述
     */
    private String errorDesc;
    /**
     * 错误的消息id
     */
    private long messageId;

    public BlkErrorResponse() {
    }

    public BlkErrorResponse(int errorType, int errorCode, String errorDesc, long messageId) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.messageId = messageId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getErrorType() {
        return errorType;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, with errorDesc quoted, for logging.
        final StringBuffer sb = new StringBuffer("BlkErrorResponse{");
        sb.append("errorType=").append(errorType);
        sb.append(", errorCode=").append(errorCode);
        sb.append(", errorDesc='").append(errorDesc).append('\'');
        sb.append(", messageId=").append(messageId);
        sb.append('}');
        return sb.toString();
    }
}
