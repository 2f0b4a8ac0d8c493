/*
 * Abstracts chrome client callbacks so handlers work against IWebCoreProxy rather than a specific
 * web engine. It covers progress, JavaScript alerts and prompts, geolocation prompts, console
 * messages in two forms, custom views and file choosers.
 */
package com.baidu.bainuo.component.context.webcore;

import android.net.Uri;
import android.view.View;

public interface IWebChromeClientProxy {
    public void onProgressChanged(IWebCoreProxy view, int newProgress);

    public boolean onJsAlert(IWebCoreProxy view, String url, String message, IJsResultProxy result);

    public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback);

    public boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue, IJsPromptResultProxy result);

    public void onConsoleMessage(String message, int lineNumber, String sourceID);

    public boolean onConsoleMessage(IConsoleMessageProxy consoleMessage);

    public boolean onShowCustomView(View view, ICustomViewCallback customViewCallback);

    public boolean onHideCustomView();
    
    /**
     * 下面两个接口尽量不要用
     */
    public boolean openFileChooser(IWebCoreProxy webView, IValueCallback<Uri> uploadMsg);
    
    /**
     * The three openFileChooser overloads take a single-Uri callback with progressively more
     * detail, while onShowFileChooser passes a Uri array callback and IFileChooserParams.
     */
    public boolean openFileChooser(IWebCoreProxy webView, IValueCallback<Uri> uploadMsg, String acceptType);
    
    public boolean openFileChooser(IWebCoreProxy view,
    IValueCallback<Uri> uploadFile,
    String acceptType,
    String capture);
    
    public boolean onShowFileChooser(IWebCoreProxy webView, IValueCallback<Uri[]> filePathCallback, IFileChooserParams fileChooserParams);


}
