/*
 * Lets a proxy answer a JavaScript prompt raised through SysWebChromeClient; confirm passes the
 * entered value unchanged to the platform prompt result.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.JsPromptResult;

import com.baidu.bainuo.component.context.webcore.IJsPromptResultProxy;

public class SysJsPromptResult implements IJsPromptResultProxy {
    private JsPromptResult result;

    public SysJsPromptResult(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void confirm(String value) {
        result.confirm(value);
    }
}
