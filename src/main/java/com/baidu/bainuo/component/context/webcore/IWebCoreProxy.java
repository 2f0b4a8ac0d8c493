/*
 * Wraps a web view engine behind one interface covering view placement and visibility, URL
 * loading, script, history navigation, scroll position and listener, settings, client callbacks,
 * and pause, resume and destroy. getWebView returns the underlying View for adding to a layout.
 */
package com.baidu.bainuo.component.context.webcore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface IWebCoreProxy {
  public void setTag(String tag);
  public void setVisibility(int visibility);
  public ViewGroup getParent();
  public ViewGroup.LayoutParams getLayoutParams();
  public void setScrollBarStyle(int style);
  public void loadUrl(String url);
  /**
   * Overload that sends extra HTTP headers, keyed by header name, with the request.
   */
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders);
  public IWebSettingsProxy getSettings();
  public void setWebViewClient(IWebViewClientProxy webViewClient);
  public void setWebChromeClient(IWebChromeClientProxy webChromeClient);
  public void loadJavasctiptCode(String script);
  public View getWebView();
  public void scrollTo(int x, int y);
  public Context getContext();
  public String getOriginalUrl();
  public void reload();
  public int getScrollY();
  public void setOnScrollListener(OnScrollListener listener);
  public void onPause();
  public void onResume();
  public void destroy();
  public void removeJavascriptInterface(String string);
  public void goBack();
  public void goForward();
  public boolean canGoBack();
  public boolean canGoForward();
  public String getCurrentUrl();
  public void removeAllViews();
  public void stopLoading();
  public String getTitle();
}
