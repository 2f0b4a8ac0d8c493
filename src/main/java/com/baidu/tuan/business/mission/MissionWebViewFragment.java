/*
 * Runs a wap identity check in a WebView. buildAuthUrl picks the test or live host and appends a
 * service code and a URL-encoded return address, then initWebView loads that URL with JavaScript
 * on and with caching, DOM storage and databases off. The chrome and web clients get this
 * fragment, and the static bridges let other classes in this package match the return address and
 * read the BDUSS cookie value for a URL. RESULT_OK with request code 51 is passed to the host
 * activity before the page closes. Teardown destroys the WebView and wipes all WebView cookies.
 */
package com.baidu.tuan.business.mission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshWebView;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.nuomi.merchant.R;

import java.net.URLEncoder;

/**
 * 通过WebView进行身份认证
 */
public class MissionWebViewFragment extends BUFragment {

    String bduss;
    private String authUrl;
    ProgressBar progressBar;
    WebView webView;
    PullToRefreshWebView refreshWebView;
    /** * 页面是否加载完成 */
    boolean pageLoaded = false;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.deal_webview, container, false);
        // The URL must exist before initWebView, which loads it immediately.
        buildAuthUrl();
        initWebView(v);
        return v;
    }
    /**
     * 从给出的url中获取cookie，从cookie中取出bduss
     *
     * @param url 含要截取BDUSS值的url
     * @return BDUSS值
     */
    private String readBdussFromUrl(String url) {
        // Returns null when the WebView holds no cookies for the URL or none of them is named
        // BDUSS.
        String bduss = null;
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        LogUtil2.log("WEB VIEW COOKIES", " url" + url);
        if (cookies != null) {
            bduss = extractBduss(cookies);
        }
        return bduss;
    }

    static String readBdussFor(MissionWebViewFragment fragment, String url) {
        return fragment.readBdussFromUrl(url);
    }

    /**
     * 从cookie中取出BDUSS
     *
     * @return BDUSS值，cookie中没有时为null
     */
    private String extractBduss(String cookie) {
        String bduss = null;
        // The last occurrence wins, and the lowercase spelling is tried only when the uppercase
        // one is absent; both are six characters long, so one offset serves both. Example: "a=1;
        // BDUSS=xyz; b=2" finds index 5, starts at 11 and stops at the ';' at 14, returning xyz.
        // With no ';' after the value, the rest of the string is returned.
        int startIndex = cookie.lastIndexOf("BDUSS=");
        if (startIndex == -1) {
            startIndex = cookie.lastIndexOf("bduss=");
        }
        if (startIndex == -1) {
            return null;
        }
        startIndex = startIndex + "BDUSS=".length();
        int endIndex = cookie.indexOf(";", startIndex);
        if (endIndex != -1) {
            bduss = cookie.substring(startIndex, endIndex);
        }
        else {
            bduss = cookie.substring(startIndex);
        }
        return bduss;
    }
    private void buildAuthUrl() {
        StringBuilder sb = new StringBuilder();
        // Test mode changes only the host; the path and query stay the same.
        if (ApiUrlProvider.getInstance().isTestMode()) {
            sb.append("https://www.baifubao.com/auth/0/wap_auth");
        }
        else {
            sb.append("https://m.baifubao.com/auth/0/wap_auth");
        }
        // 服务标识
        sb.append("?service_type=").append("2006");
        sb.append("&ru=").append(URLEncoder.encode("https://merchant.example"));
        authUrl = sb.toString();
    }
    private void clearCookies() {
        // API 21 and later remove cookies through CookieManager and flush them to storage; older
        // devices need CookieSyncManager started around the removal and synced afterwards. Either
        // way every WebView cookie of the app is removed, not just the auth ones.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        else {
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().stopSync();
            CookieSyncManager.getInstance().sync();
        }
    }
    private void initWebView(View view) {
        refreshWebView = (PullToRefreshWebView) view.findViewById(R.id.deal_pulltorefresh_webview);
        // Pull-to-refresh is turned off here; the view is used for the WebView it wraps.
        refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        webView = refreshWebView.getRefreshableView();
        progressBar = (ProgressBar) view.findViewById(R.id.deal_webview_bar);
        refreshWebView.setOnRefreshListener(new WebViewRefreshListener(this));
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true); // 滚动条叠加
        webView.setWebChromeClient(new AuthWebChromeClient(this));
        webView.setWebViewClient(new AuthWebViewClient(this));
        // With no cache, plus the history and cache cleared just before loading, the auth page
        // always comes from the network with no earlier page to go back to.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl(authUrl);
    }


    @Override
    public TitleBarModel getSource() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) view.findViewById(R.id.title_name);
        title.setText(R.string.mission_identification_title);
        TextView back = (TextView) view.findViewById(R.id.left_button);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackClickListener(this));
        TextView right_area = (TextView) view.findViewById(R.id.right_button);
        right_area.setVisibility(View.GONE);
        ImageView right_area_img = (ImageView) view.findViewById(R.id.right_button_img);
        right_area_img.setVisibility(View.GONE);
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }
    @Override
    protected String getPageName() {
        return getString(R.string.deal_common_title);
    }
    @Override
    protected String getPageTag() {
        return "";
    }

    /** 判断是否是首页 */
    private boolean isHomeUrl(String url) {
        return TextUtils.equals(url, "https://merchant.example") || TextUtils.equals(url, "https://merchant.example/");

    }

    static boolean isHomeUrlFor(MissionWebViewFragment fragment, String url) {
        return fragment.isHomeUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 51 is handled; the OK is forwarded to the activity
        // before the page closes.
        if (Activity.RESULT_OK == resultCode && requestCode == 51) {

            getActivity().setResult(Activity.RESULT_OK);
            closePage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are wiped on destroy, so a later visit starts without the BDUSS from this one.
        clearCookies();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Stops any load, swaps in a blank page and then destroys the WebView; it must not be
            // used after this.
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        // WebView work pauses before the fragment's own pause and resumes only after
        // super.onResume.
        if (webView != null) {
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
