package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.BaseDrResponse;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianError;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianOptions;

/**
 * 快钱的response基类
 * 
 */
public class KuaiQianBaseResponse extends BaseDrResponse {

    // 支持的银行等可选项
    private KuaiQianOptions options;
    // 服务器返回的错误信息
    private KuaiQianError errors;

    /**
     * Either field may be null. Most subclasses add only a data array on top of these.
     */
    public KuaiQianError getErrors() {
        return errors;
    }

    public KuaiQianOptions getOptions() {
        return options;
    }

    public void setErrors(KuaiQianError errors) {
        this.errors = errors;
    }

    public void setOptions(KuaiQianOptions options) {
        this.options = options;
    }

}
