/*
 * Routes the web view's chrome events to an optional IWebChromeClientProxy, wrapping each SDK
 * object in its matching adapter and passing the stored webCore along. The routing differs by
 * event. For console, alert and prompt, a proxy that returns false falls back to super. For
 * showing and hiding a custom view, a set proxy's answer replaces super. For geolocation and
 * progress, the proxy is told first and super is called after. File chooser events go only to the
 * proxy. The proxy can be replaced at any time through setWebChromeClientProxy.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import android.net.Uri;
import android.view.View;

import com.baidu.bainuo.component.context.webcore.IWebChromeClientProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.ConsoleMessage;
import com.baidu.webkit.sdk.GeolocationPermissions;
import com.baidu.webkit.sdk.JsPromptResult;
import com.baidu.webkit.sdk.JsResult;
import com.baidu.webkit.sdk.ValueCallback;
import com.baidu.webkit.sdk.WebChromeClient;

public class BdWebChromeClient extends BdSailorWebChromeClient {
  private static final String TAG = BdWebChromeClient.class.getSimpleName();
  private IWebChromeClientProxy webChromeClient;
  private IWebCoreProxy webCore;

  public BdWebChromeClient(IWebCoreProxy webCore) {
    this(webCore, (IWebChromeClientProxy) null);
  }

  public BdWebChromeClient(IWebCoreProxy webCore, IWebChromeClientProxy webChromeClient) {
    this.webCore = webCore;
    this.webChromeClient = webChromeClient;
  }

  public boolean onConsoleMessage(BdSailorWebView view, ConsoleMessage message) {
    boolean handled;
    // The proxy gets a fresh adapter each call; super runs when there is no proxy or it returns
    // false.
    if (this.webChromeClient != null && this.webChromeClient.onConsoleMessage(new BdConsoleMessage(message))) {
      handled = true;
    } else {
      handled = super.onConsoleMessage(view, message);
    }

    return handled;
  }

  public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin,
      GeolocationPermissions.Callback callback) {
    if (this.webChromeClient != null) {
      this.webChromeClient.onGeolocationPermissionsShowPrompt(origin, new BdGeolocationPermissionsCallback(callback));
    }

    // Super is called even when a proxy is set, so both see the same callback.
    super.onGeolocationPermissionsShowPrompt(view, origin, callback);
  }

  public boolean onHideCustomView(BdSailorWebView view) {
    boolean handled;
    if (this.webChromeClient != null) {
      // With a proxy set, its result is final and super is never consulted.
      handled = this.webChromeClient.onHideCustomView();
    } else {
      handled = super.onHideCustomView(view);
    }

    return handled;
  }

  public boolean onJsAlert(BdSailorWebView view, String url, String message, JsResult result) {
    boolean handled;
    // Passes webCore, so the proxy can tell which web core raised the alert.
    if (this.webChromeClient != null && this.webChromeClient.onJsAlert(this.webCore, url, message, new BdJsResult(result))) {
      handled = true;
    } else {
      handled = super.onJsAlert(view, url, message, result);
    }

    return handled;
  }

  public boolean onJsPrompt(BdSailorWebView view, String url, String message, String defaultValue,
      JsPromptResult result) {
    boolean handled;
    if (this.webChromeClient != null && this.webChromeClient
        .onJsPrompt(this.webCore, url, message, defaultValue, new BdJsPromptResult(result))) {
      handled = true;
    } else {
      handled = super.onJsPrompt(view, url, message, defaultValue, result);
    }

    return handled;
  }

  public void onProgressChanged(BdSailorWebView view, int progress) {
    if (this.webChromeClient != null) {
      this.webChromeClient.onProgressChanged(this.webCore, progress);
    }

    super.onProgressChanged(view, progress);
  }

  public boolean onShowCustomView(BdSailorWebView view, View customView,
      WebChromeClient.CustomViewCallback callback) {
    boolean handled;
    if (this.webChromeClient != null) {
      handled = this.webChromeClient.onShowCustomView(customView, new BdCustomViewCallBack(callback));
    } else {
      handled = super.onShowCustomView(view, customView, callback);
    }

    return handled;
  }

  /**
   * Without a proxy this returns false, so the callback is not taken over here.
   */
  public boolean onShowFileChooser(BdSailorWebView view, ValueCallback<Uri[]> callback,
      WebChromeClient.FileChooserParams params) {
    boolean handled = false;
    if (this.webChromeClient != null) {
      handled = this.webChromeClient
          .onShowFileChooser(this.webCore, new BdValueCallback<>(callback), new BdFileChooserParams(params));
    }

    return handled;
  }

  /**
   * No super call, so without a proxy the request is dropped.
   */
  public void openFileChooser(BdSailorWebView view, ValueCallback<Uri> callback) {
    if (this.webChromeClient != null) {
      this.webChromeClient.openFileChooser(this.webCore, new BdValueCallback(callback));
    }

  }

  public void openFileChooser(BdSailorWebView view, ValueCallback<Uri> callback, String acceptType) {
    if (this.webChromeClient != null) {
      this.webChromeClient.openFileChooser(this.webCore, new BdValueCallback(callback), acceptType);
    }

  }

  public void openFileChooser(BdSailorWebView view, ValueCallback<Uri> callback, String acceptType,
      String capture) {
    if (this.webChromeClient != null) {
      this.webChromeClient.openFileChooser(this.webCore, new BdValueCallback(callback), acceptType, capture);
    }

  }

  public void setWebChromeClientProxy(IWebChromeClientProxy webChromeClient) {
    this.webChromeClient = webChromeClient;
  }
}
