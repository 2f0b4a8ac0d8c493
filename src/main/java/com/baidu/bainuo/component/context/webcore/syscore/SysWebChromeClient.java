/*
 * Receives the WebView's chrome events and relays each one to an optional IWebChromeClientProxy.
 * Each platform callback type is wrapped in its Sys adapter, and the proxy receives the
 * IWebCoreProxy in place of the WebView. The proxy can be given at construction or swapped later
 * through setWebChromeClientProxy, which SysWebCore uses. Without a proxy, events fall back to the
 * platform defaults and file-chooser requests are declined.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.bainuo.component.context.webcore.IWebChromeClientProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;

public class SysWebChromeClient extends WebChromeClient {

    private IWebCoreProxy webCore;
    /**
     * Null until a proxy is set; every handler checks it for null before use.
     */
    private IWebChromeClientProxy webChromeClient;

    public SysWebChromeClient(IWebCoreProxy webCore) {
        this(webCore, null);
    }

    public SysWebChromeClient(IWebCoreProxy webCore, IWebChromeClientProxy webChromeClient) {
        this.webCore = webCore;
        this.webChromeClient = webChromeClient;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (null != webChromeClient) {
            webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Short-circuits: if the proxy reports the message as handled, the default is skipped;
        // otherwise the default's result is returned.
        return (null != webChromeClient && webChromeClient.onConsoleMessage(new SysConsoleMessage(consoleMessage)))
                || super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (null != webChromeClient) {
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, new SysGeolocationPermissionsCallback(callback));
        }
        // The default handler runs even after the proxy has been notified, so both see the same
        // permission request.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        // Show and hide of custom views go either to the proxy or to the default, never to both,
        // so a set proxy fully owns custom-view handling.
        if (null != webChromeClient) {
            webChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // The proxy gets webCore rather than webView; if it returns true, it has taken over the
        // alert and the default is not consulted.
        return (null != webChromeClient && webChromeClient
                .onJsAlert(webCore, url, message, new SysJsResult(result)))
                || super.onJsAlert(webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return (null != webChromeClient && webChromeClient.onJsPrompt(webCore, url, message, defaultValue, new
                SysJsPromptResult(result)))
                || super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (null != webChromeClient) {
            webChromeClient.onProgressChanged(webCore, newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (null != webChromeClient) {
            webChromeClient.onShowCustomView(view, new SysCustomViewCallBack(callback));
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
            fileChooserParams) {
        boolean result;
        // With no proxy this returns false, which tells the WebView that nothing will call
        // filePathCallback.
        if (null != webChromeClient) {
            result = webChromeClient.onShowFileChooser(webCore, new SysValueCallback<Uri[]>(filePathCallback), new
                    SysFileChooserParams(fileChooserParams));
        } else {
            result = false;
        }
        return result;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (null != webChromeClient) {
            webChromeClient.openFileChooser(webCore, new SysValueCallback<Uri>(uploadFile));
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (null != webChromeClient) {
            webChromeClient.openFileChooser(webCore, new SysValueCallback<Uri>(uploadFile), acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (null != webChromeClient) {
            webChromeClient.openFileChooser(webCore, new SysValueCallback<Uri>(uploadFile), acceptType, capture);
        }
    }

    public void setWebChromeClientProxy(IWebChromeClientProxy webChromeClient) {
        this.webChromeClient = webChromeClient;
    }
}
