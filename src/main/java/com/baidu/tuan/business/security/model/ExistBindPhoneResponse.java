/*
 * Response model for the exist-bind-phone check. res holds a BindResult with an int code, a
 * message, a redirect url and a phone number. Three named int constants, 1 to 3, label the
 * bind-new-phone, generic-error-message and redirect cases.
 */
package com.baidu.tuan.business.security.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class ExistBindPhoneResponse extends BaseResponse2 {
    
    /** 绑定新手机 */
    public static final int CODE_BINDNEWPHONE = 1;
    
    /** 通用错误信息 */
    public static final int CODE_ERROR_MSG = 2;
    
    /** 跳转url */
    public static final int CODE_REDIRECT_URL = 3;
    
    public BindResult res;
    
    public static class BindResult extends ErrorResponse {
        
        public int errorCode;
        
        /** 错误信息 */
        public String errorMsg;
        
        /** 跳转页面url */
        public String errorUrl;
        
        /** 手机号码 */
        public String phone;
    }
}
