/*
 * Handles the security warning dialog being cancelled rather than answered by a button. It calls
 * cancel on the SSL error handler, declining the request.
 */
package com.baidu.browser.sailor.feature.ssl;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnCancelListener {
    final SslFeature feature;
    final SslErrorHandler handler;

    SslCancelListener(SslFeature feature, SslErrorHandler handler) {
        this.feature = feature;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }
}
