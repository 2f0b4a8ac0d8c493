/*
 * Handles cancelling the certificate dialog, for example with Back. Like pressing OK, this returns
 * to the page info dialog with partial set to false.
 */
package com.baidu.browser.sailor.feature.ssl;

import android.content.DialogInterface;

import com.baidu.browser.sailor.webkit.BdWebView;

// Page info
class PageInfoCancelListener implements DialogInterface.OnCancelListener {
    final SslFeature feature;
    final BdWebView view;

    PageInfoCancelListener(SslFeature feature, BdWebView aWebView) {
        this.feature = feature;
        this.view = aWebView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        feature.showPageInfo(view, false);
    }
}
