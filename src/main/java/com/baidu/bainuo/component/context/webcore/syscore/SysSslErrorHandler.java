/*
 * Wraps the platform SSL error handler so a proxy that receives an SSL error from SysWebViewClient
 * decides the outcome: cancel stops the load, and proceed continues despite the error.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.SslErrorHandler;

import com.baidu.bainuo.component.context.webcore.ISslErrorHandlerProxy;

public class SysSslErrorHandler implements ISslErrorHandlerProxy {
    private SslErrorHandler handler;

    public SysSslErrorHandler(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void cancel() {
        handler.cancel();

    }

    @Override
    public void proceed() {
        handler.proceed();
    }
}
