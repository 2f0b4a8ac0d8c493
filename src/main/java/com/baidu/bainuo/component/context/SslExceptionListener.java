/*
 * Callback interface that receives a web core proxy, its SSL error handler proxy and the SslError
 * describing the failure.
 */
package com.baidu.bainuo.component.context;

import android.net.http.SslError;

import com.baidu.bainuo.component.context.webcore.ISslErrorHandlerProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.utils.NoProguard;

public interface SslExceptionListener extends NoProguard {

    public void sslException(IWebCoreProxy webview, ISslErrorHandlerProxy handler, SslError error);
}
