package com.baidu.tuan.business.mission;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.tuan.business.security.PhoneVerifyFragment;

/**
 * Watches the identity check page: when the wallet sends the merchant back to the return page,
 * the wallet login (BDUSS) is read from its cookies and bound to the merchant after an SMS check,
 * whose result comes back as request 51.
 */
class AuthWebViewClient extends WebViewClient {

    final MissionWebViewFragment fragment;

    AuthWebViewClient(MissionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.pageLoaded = false;
        if (MissionWebViewFragment.isHomeUrlFor(fragment, url)) {
            view.stopLoading();
            fragment.bduss = MissionWebViewFragment.readBdussFor(fragment, url);
            if (!TextUtils.isEmpty(fragment.bduss)) {
                fragment.startActivityForResult(PhoneVerifyFragment.buildVerifyIntent("",
                        ServerConfig.AUTH_VERIFY_FUNC, ServerConfig.VERIFY_APP_ID, fragment.bduss), 51);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.pageLoaded = true;
    }
}
