/*
 * Hosts one tab's web page inside the tab list screen. Its arguments carry a tab index and menu
 * config, from which onViewCreated builds the URL, sets the parent's tab bar visibility and loads
 * the page. SVWebViewClient calls back into it to switch between the loading overlay, the error
 * overlay and no overlay. The root layout and web view are created once and reused when the view
 * is recreated, then destroyed in onDestroy.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.app.BULoaderActivity;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.business.svlight.model.SvLightMenus;
import com.baidu.tuan.business.view.PageTipViews;
import com.nuomi.merchant.R;

public class SVWebViewFragment extends BUFragment {

    /**
     * Tab position read from the arguments; it stays 0 when no arguments are set.
     */
    private int index = 0;

    /**url地址*/
    private String url;

    /**菜单*/
    SvLightConfigResponse.SvLightConfig menu;

    /** 容器布局 */
    private LinearLayout rootLayout;

    /** 提示用布局 */
    private RelativeLayout tipLayout;

    /** 嵌入的网页 */
    WebView webView;

    /**
     * Always an SVWebViewClient built in initWebView; exposed so menu handlers can route URLs
     * through the same rules.
     */
    private WebViewClient webViewClient;

    /** 是否需要清除历史记录 */
    boolean clearHistoryOnFinish;

    /**
     * ====================================
     * // 1 生命周期相关方法
     * ====================================
     */

    /**
     * 初始化webview
     */
    private void initWebView(View view){
        // Expects the inflated sv_webview layout and runs once per fragment instance, from the
        // first createContentView.
        tipLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);
        webView = (WebView) view.findViewById(R.id.id_webview);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);

        webViewClient = new SVWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        // Third-party cookie acceptance and mixed content mode exist only from API 21, so older
        // devices keep their defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        AppUtils.appendUserAgent(webView);
    }


    /**
     * The tab list fragment is found through the hosting BULoaderActivity; a host or fragment of
     * another type throws a cast exception, which is printed, and the tab bar is left unchanged.
     */
    final void onNonMenuUrl() {
        try {
            SVTabListFragment parentFrag = (SVTabListFragment) ((BULoaderActivity) getHost()).getFragment();
            parentFrag.hideTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onMenuUrl() {
        try {
            SVTabListFragment parentFrag = (SVTabListFragment) ((BULoaderActivity) getHost()).getFragment();
            parentFrag.showTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createLoadingView may return null, in which case the current tip view is left as it is.
     */
    final void showLoadingView(){
        View view = PageTipViews.createLoadingView(getActivity());
        if(view != null){
            showTipView(view);
        }
    }

    final void showErrorView() {
        // The tip's button carries a ReloadClickListener, so pressing it reloads this web view and
        // restarts the loading overlay.
        View errorView = PageTipViews.createTipView(getActivity(), null,
                BUApplication.getInstance2().getString(R.string.service_load_fail), new ReloadClickListener(SVWebViewFragment.this), null);
        if (errorView != null) {
            showTipView(errorView);
        }
    }

    final void hideStatusView(){
        // Passes null to showTipView; SVWebViewClient calls this after every page finish.
        showTipView(null);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated only once; later calls reuse the same layout, so the web view keeps its loaded
        // page across view recreation.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.sv_webview, container, false);
            initWebView(rootLayout);
        }
        // A reused root can still be attached to the previous container, and a view may have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        return rootLayout;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Without arguments index stays 0 and menu stays null, and the URL is built from those
            // values.
            index = args.getInt("KEY_BUNDLE_INDEX", 0);
            menu = (SvLightConfigResponse.SvLightConfig) args.getSerializable("KEY_BUNDLE_MENU");
        }
        /**生成url*/
        url = SvLightMenus.getMenuUrl(menu, index);

        // Sets the parent's tab bar for the first page, the same way SVWebViewClient does for
        // later navigations.
        if(SvLightMenus.isBaseUrl(menu, url)){
            onMenuUrl();
        }else {
            onNonMenuUrl();
        }
        // Only web URLs are loaded; for anything else the web view stays blank.
        if(CommonUtils.isWebUrl(url)){
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from the root before destroy, and the field is set to null so
        // loadCurrentUrl and getWebView see no view afterwards.
        if (webView != null) {
            if (rootLayout != null) {
                try {
                    rootLayout.removeView(webView);
                    webView.removeAllViews();
                    webView.destroy();
                    webView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * ====================================
     * // 2 getter & setters
     * ====================================
     */

    public void setUrl(final String newUrl){
        this.url = newUrl;
    }

    /**
     * return the url
     */
    public String getUrl(){
        return this.url;
    }

    /**
     * return the webViewClient
     */
    public WebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * return the webview
     */
    public WebView getWebView(){
        return this.webView;
    }

    public void loadCurrentUrl(){
        // Needs a live web view and a non-empty URL. The flag makes SVWebViewClient clear history
        // when this load finishes, so back navigation starts from this page.
        if(webView != null && !CommonUtils.isEmpty(url)){
            clearHistoryOnFinish = true;//加载完清空历史记录
            webView.loadUrl(url);
        }
    }
}
