// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
