/*
 * Opens a fixed https page in an embedded WebView under the order_status_action_server title.
 * onCreate sets the layout, configures the WebView and loads the page. When the address fails
 * isValidUrl, it shows an error toast and falls back to a local 404 asset. bindViewModel is empty,
 * so this page gets no injected dependencies.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.os.Bundle;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.nuomi.merchant.R;

import java.net.URL;

public class OrderWebViewActivity extends SVBaseToolBarActivity {
    @Bind(R.id.order_webview)
    WebView mOrderWebView;

    private String errorPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_webview);

        initWebView();
        setToolbarTitle(getString(R.string.order_status_action_server));
    }

    /**
     * Returns false for an empty string and true when Patterns.WEB_URL matches. Otherwise it
     * returns true only for an http or https address that java.net.URL can parse; any parse
     * exception yields false.
     */
    private boolean isValidUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        final boolean isValid = Patterns.WEB_URL.matcher(url).matches();
        if (!isValid) {
            String modifiedUrl = url;
            if (URLUtil.isNetworkUrl(modifiedUrl)) {
                try {
                    new URL(modifiedUrl);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return isValid;
    }

    private void initWebView() {
        // Local asset page that is loaded when the target address is rejected.
        errorPageUrl = "file:///android_asset/404.html";

        mOrderWebView.setHorizontalScrollBarEnabled(true);
        mOrderWebView.setHorizontalScrollbarOverlay(true);
        mOrderWebView.setWebChromeClient(new WebChromeClientImpl(this));
        mOrderWebView.setWebViewClient(new WebViewClientImpl(this));

        // Caching is off and history and cache are cleared below, so each open fetches the page
        // afresh. JavaScript is on, while zoom, geolocation, DOM storage and database storage are
        // off.
        mOrderWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mOrderWebView.getSettings().setJavaScriptEnabled(true);
        mOrderWebView.getSettings().setSupportZoom(false);
        mOrderWebView.getSettings().setBuiltInZoomControls(false);
        mOrderWebView.getSettings().setGeolocationEnabled(false);
        mOrderWebView.getSettings().setDomStorageEnabled(false);
        mOrderWebView.getSettings().setDatabaseEnabled(false);
        mOrderWebView.clearHistory();
        mOrderWebView.clearCache(true);

        String url = "https://merchant.example/sv/order/afsv";

        if (isValidUrl(url)) {
            mOrderWebView.loadUrl(url);
        } else {
            ToastUtils.showCenterToastContextRes(this, R.string.common_error_tip);
            mOrderWebView.loadUrl(errorPageUrl);
        }
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {

    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_service";
    }
}
