/*
 * Wraps the SDK's SslErrorHandler so a proxy can either cancel or proceed with the page load.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.ISslErrorHandlerProxy;
import com.baidu.webkit.sdk.SslErrorHandler;

public class BdSslErrorHandler implements ISslErrorHandlerProxy {
  private SslErrorHandler handler;

  public BdSslErrorHandler(SslErrorHandler handler) {
    this.handler = handler;
  }

  public void cancel() {
    this.handler.cancel();
  }

  public void proceed() {
    this.handler.proceed();
  }
}
