/*
 * Serializable result of a push operation, holding an error code, an error message, detail text
 * and a status through plain get and set pairs. Unless set, errorCode is 0, the message and
 * content are null and status is -1.
 */
package com.baidu.wolf.sdk.pubinter.push;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;

public class Response implements Serializable {

    private static final long serialVersionUID = 1280782189073959382L;
    
    // 响应错误码
    private int errorCode = 0;
    // 响应错误信息
    private String errorMsg = null;
    // 错误内容
    private String errorContent;
    private int status = -1;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
    
    public int getStatus(){
        return status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Stores the full printed stack trace of e as errorContent, replacing any earlier text; the
     * bytes are decoded with the platform default charset, the same one PrintStream used to write
     * them.
     */
    public void setExceptionToErrorContent(Throwable e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(baos));
        this.errorContent = new String(baos.toByteArray());
    }

    @Override
    public String toString() {
        // status is left out of this text.
        return "BaseResponse [errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", errorContent="
                + errorContent + "]";
    }
}
