/*
 * Implements the chrome client proxy with no behavior: every void callback does nothing and every
 * boolean callback returns false. Subclasses can override just the callbacks they need and inherit
 * these no-ops for the rest.
 */
package com.baidu.bainuo.component.context.webcore;

import android.net.Uri;
import android.view.View;

public class DefaultWebChromeClient implements IWebChromeClientProxy {

  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback) {
  }

  @Override
  public boolean onHideCustomView() {
    return false;
  }

  @Override
  public boolean onJsAlert(IWebCoreProxy view, String url, String message, IJsResultProxy result) {
    return false;
  }

  @Override
  public boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue,
      IJsPromptResultProxy result) {
    return false;
  }

  @Override
  public void onProgressChanged(IWebCoreProxy view, int newProgress) {
    
  }

  @Override
  public boolean onShowCustomView(View view, ICustomViewCallback callback) {
    return false;
  }

  @Override
  public boolean onShowFileChooser(IWebCoreProxy webView, IValueCallback<Uri[]> filePathCallback,
      IFileChooserParams fileChooserParams) {
    return false;
  }

  @Override
  public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadFile, String acceptType,
      String capture) {
    return false;
  }

  @Override
  public boolean onConsoleMessage(IConsoleMessageProxy consoleMessage) {
    return false;
  }

  @Override
  public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadFile, String acceptType) {
    return false;
  }

  @Override
  public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadFile) {
    return false;
  }
}
