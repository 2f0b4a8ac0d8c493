/*
 * Puts a BdSailorWebView behind the IWebCoreProxy interface so that callers drive this browser
 * view through a common API. The constructor lets the inner view accept third-party cookies and
 * wraps the view's settings. It also installs its own view client and chrome client, and each of
 * them holds this core. Later calls to setWebViewClient and setWebChromeClient only swap the proxy
 * inside those installed clients and never replace them on the view. Most other methods forward
 * straight to the view. Scroll reads and writes go to the inner current web view.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bainuo.component.context.webcore.IWebChromeClientProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.context.webcore.IWebSettingsProxy;
import com.baidu.bainuo.component.context.webcore.IWebViewClientProxy;
import com.baidu.bainuo.component.context.webcore.OnScrollListener;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.webkit.sdk.CookieManager;

import java.util.Map;

public class BdWebCore implements IWebCoreProxy {

    /**
     * The wrapped view, set once in the constructor and nulled by destroy; getContext returns null
     * once it is gone.
     */
    private BdSailorWebView  webView;
    private BdWebSettings webSettings;
    private BdWebViewClient  webViewClient;
    private BdWebChromeClient webChromeClient;

    public BdWebCore(BdSailorWebView webView) {
        // Fails fast before any cookie, settings or client wiring touches the view.
        if (webView == null) {
            throw new NullPointerException("BdSailorWebView cannot be null");
        }
        this.webView = webView;
        // Cookies are set on the inner current web view, not on the wrapper.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getCurrentWebView(),true);
        webSettings = new BdWebSettings(webView.getSettings());
        // Both clients are built with this core, so the proxy callbacks receive this core instead
        // of the raw view.
        webViewClient = new BdWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webChromeClient = new BdWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void destroy() {
        // The view is destroyed before the references are dropped; the settings wrapper is kept.
        webView.destroy();
        webView = null;
        webChromeClient = null;
        webViewClient = null;
    }

    @Override
    public Context getContext() {
        return webView != null ? webView.getContext() : null;
    }

    @Override
    public String getCurrentUrl() {
        // Reads the current entry from a copy of the back-forward history, and returns null when
        // there is no list or no current item.
        BdSailorWebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getCurrentItem() != null) {
            return webBackForwardList.getCurrentItem().getUrl();
        } else {
            return null;
        }
    }
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return webView.getLayoutParams();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public ViewGroup getParent() {
        return (ViewGroup) webView.getParent();
    }

    @Override
    public int getScrollY() {
        // Reads from the inner current web view, the same view that scrollTo moves.
        return webView.getCurrentWebView().getScrollY();
    }

    @Override
    public IWebSettingsProxy getSettings() {
        return webSettings;
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void loadJavasctiptCode(String code) {
        // Old system WebViews without the T7 kernel cannot evaluate scripts directly
        if (!BdZeusUtil.isWebkitLoaded() && Build.VERSION.SDK_INT < 19) {
            // Only the case with no kernel loaded and an SDK below 19 uses loadUrl; for example,
            // SDK 18 with the kernel loaded, or any SDK of 19 or more, goes to evaluateJavascript.
            webView.loadUrl(code);
        } else {
            // The result callback is null, so the script's return value is discarded.
            webView.evaluateJavascript(code, null);
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void removeJavascriptInterface(String interfaceName) {
            webView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public void scrollTo(int x, int y) {
        webView.getCurrentWebView().scrollTo(x, y);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Only a ScrollBdSailorWebView can report scrolling, so for any other view the listener is
        // dropped without notice.
        if (webView instanceof ScrollBdSailorWebView) {
            ((ScrollBdSailorWebView) webView).setOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void setScrollBarStyle(int insideOverlay) {
        webView.setScrollBarStyle(insideOverlay);
    }

    @Override
    public void setTag(String flagNative) {
        webView.setTag(flagNative);
    }

    @Override
    public void setVisibility(int gone) {
        webView.setVisibility(gone);
    }

    @Override
    public void setWebChromeClient(IWebChromeClientProxy normalChromeClient) {
        // Changes the proxy inside the chrome client installed in the constructor; the view keeps
        // the same client object.
        webChromeClient.setWebChromeClientProxy(normalChromeClient);
    }

    @Override
    public void setWebViewClient(IWebViewClientProxy normalWebViewClient) {
        // A null proxy makes each BdWebViewClient callback fall back to the superclass behaviour.
        webViewClient.setWebViewClientProxy(normalWebViewClient);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }
}
