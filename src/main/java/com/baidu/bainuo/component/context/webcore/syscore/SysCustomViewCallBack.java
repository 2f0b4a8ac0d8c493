/*
 * Adapts the platform custom-view callback to the component's interface, so a proxy can dismiss a
 * custom view that SysWebChromeClient showed without handling the android.webkit type.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.WebChromeClient;

import com.baidu.bainuo.component.context.webcore.ICustomViewCallback;

public class SysCustomViewCallBack implements ICustomViewCallback {
    private WebChromeClient.CustomViewCallback callback;

    public SysCustomViewCallBack(WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCustomViewHidden() {
        callback.onCustomViewHidden();
    }
}
