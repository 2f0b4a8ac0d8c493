package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.JsResult;

import com.baidu.bainuo.component.context.webcore.IJsResultProxy;

/**
 * Adapts the system web view's {@link JsResult} to {@link IJsResultProxy}.
 */
public class SysJsResult implements IJsResultProxy {
    private JsResult result;

    public SysJsResult(JsResult result) {
        this.result = result;
    }

    public void confirm() {
        this.result.confirm();
    }

    public void cancel() {
        this.result.cancel();
    }
}
