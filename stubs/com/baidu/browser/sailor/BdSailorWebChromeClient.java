// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor;

import android.net.Uri;
import android.view.View;

import com.baidu.webkit.sdk.ConsoleMessage;
import com.baidu.webkit.sdk.GeolocationPermissions;
import com.baidu.webkit.sdk.JsPromptResult;
import com.baidu.webkit.sdk.JsResult;
import com.baidu.webkit.sdk.ValueCallback;
import com.baidu.webkit.sdk.WebChromeClient;

/**
 * Browser events of a {@link BdSailorWebView}; the defaults behave as the system web view's.
 */
public class BdSailorWebChromeClient {
    public boolean onConsoleMessage(BdSailorWebView view, ConsoleMessage message) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin,
                                                   GeolocationPermissions.Callback callback) {
    }

    public boolean onShowCustomView(BdSailorWebView view, View customView, WebChromeClient.CustomViewCallback callback) {
        return false;
    }

    public boolean onHideCustomView(BdSailorWebView view) {
        return false;
    }

    public boolean onJsAlert(BdSailorWebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(BdSailorWebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return false;
    }

    public void onProgressChanged(BdSailorWebView view, int progress) {
    }

    public boolean onShowFileChooser(BdSailorWebView view, ValueCallback<Uri[]> callback,
                                     WebChromeClient.FileChooserParams params) {
        return false;
    }
}
