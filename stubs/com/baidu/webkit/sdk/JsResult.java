// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
