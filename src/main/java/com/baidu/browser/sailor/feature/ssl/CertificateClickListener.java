/*
 * Handles the "view certificate" button that showPageInfo adds. The field named secure holds the
 * partial flag. When that flag is set, the button reopens the SSL warning using the handler and
 * error last stored in SslFeature. Otherwise it shows the page's own certificate, but only if the
 * view has one.
 */
package com.baidu.browser.sailor.feature.ssl;

import android.content.DialogInterface;

import com.baidu.browser.sailor.webkit.BdWebView;

// Server certificate
class CertificateClickListener implements DialogInterface.OnClickListener {
    final SslFeature feature;
    final boolean secure;
    final BdWebView view;

    CertificateClickListener(SslFeature feature, boolean aPartial, BdWebView aWebView) {
        this.feature = feature;
        this.secure = aPartial;
        this.view = aWebView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (secure) {
            feature.showSslWarning(view, feature.sslHandler, feature.sslError);
        } else if (view.getCertificate() != null) {
            feature.showCertificate(view);
        }
    }
}
