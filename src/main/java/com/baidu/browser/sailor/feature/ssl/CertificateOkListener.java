/*
 * Handles OK on the certificate dialog built by showCertificate. It returns to the page info
 * dialog with partial set to false, so its certificate button leads to showCertificate again.
 */
package com.baidu.browser.sailor.feature.ssl;

import android.content.DialogInterface;

import com.baidu.browser.sailor.webkit.BdWebView;

// Certificate message
class CertificateOkListener implements DialogInterface.OnClickListener {
    final SslFeature feature;
    final BdWebView view;

    CertificateOkListener(SslFeature feature, BdWebView aWebView) {
        this.feature = feature;
        this.view = aWebView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        feature.showPageInfo(view, false);
    }
}
