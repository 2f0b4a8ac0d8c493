/*
 * Generic adapter that delivers a value, such as chosen file URIs from SysWebChromeClient, back to
 * a platform ValueCallback.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.ValueCallback;

import com.baidu.bainuo.component.context.webcore.IValueCallback;

public class SysValueCallback<T> implements IValueCallback<T> {
    private ValueCallback<T> callback;

    public SysValueCallback(ValueCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        // If the wrapped callback is null, delivery does nothing instead of throwing a
        // NullPointerException.
        if (callback != null) {
            callback.onReceiveValue(value);
        }
    }
}
