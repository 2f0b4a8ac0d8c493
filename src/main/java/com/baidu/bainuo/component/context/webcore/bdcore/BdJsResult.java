/*
 * Forwards confirm and cancel to the wrapped com.baidu.webkit.sdk JsResult, so callers answer
 * through IJsResultProxy whichever web core raised the script dialog.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.IJsResultProxy;
import com.baidu.webkit.sdk.JsResult;

/**
 * Adapts the sailor kernel's {@link JsResult} to {@link IJsResultProxy}.
 */
public class BdJsResult implements IJsResultProxy {
    private JsResult result;

    public BdJsResult(JsResult result) {
        this.result = result;
    }

    public void confirm() {
        this.result.confirm();
    }

    public void cancel() {
        this.result.cancel();
    }
}
