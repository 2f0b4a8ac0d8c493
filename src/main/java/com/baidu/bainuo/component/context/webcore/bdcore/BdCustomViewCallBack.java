/*
 * Wraps the SDK's custom view callback as an ICustomViewCallback and forwards onCustomViewHidden
 * to it.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.ICustomViewCallback;
import com.baidu.webkit.sdk.WebChromeClient;

public class BdCustomViewCallBack implements ICustomViewCallback {
  private WebChromeClient.CustomViewCallback callback;

  public BdCustomViewCallBack(WebChromeClient.CustomViewCallback callback) {
    this.callback = callback;
  }

  public void onCustomViewHidden() {
    this.callback.onCustomViewHidden();
  }
}
