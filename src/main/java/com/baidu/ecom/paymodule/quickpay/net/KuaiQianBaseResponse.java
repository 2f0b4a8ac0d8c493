/*
 * Base for the quick-pay responses. To what BaseDrResponse provides it adds the options object
 * listing supported banks and card types, and the server's error object. Subclasses that return
 * data add their own data array.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.BaseDrResponse;
import com.baidu.ecom.paymodule.net.ResponseError;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianALLBank;

/**
 * 快钱的response基类
 * 
 */
public class KuaiQianBaseResponse extends BaseDrResponse {

    // 支持的银行等可选项
    private KuaiQianALLBank options;
    // 服务器返回的错误信息
    private ResponseError errors;

    public ResponseError getErrors() {
        return errors;
    }

    public KuaiQianALLBank getOptions() {
        return options;
    }

    public void setErrors(ResponseError errors) {
        this.errors = errors;
    }

    public void setOptions(KuaiQianALLBank options) {
        this.options = options;
    }

}
