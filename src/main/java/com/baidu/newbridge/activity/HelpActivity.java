/*
 * Shows a help page bundled in the app's assets inside a WebView under a titled header.
 * prepareContentView builds the header and calls updateSubtitleHint, which shows a hint bar when
 * there is no network and loads the page otherwise.
 */
package com.baidu.newbridge.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.view.component.TitleLayout;

public class HelpActivity extends BaseFragActivity {

    private RelativeLayout subtitleHintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    private void initWebView() {
        WebView mWebView = (WebView) findViewById(R.id.help_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are on, the wide viewport is used, text defaults to UTF-8 and
        // the cache is bypassed.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The page is read from the app's assets, not from a server.
        mWebView.loadUrl("file:///android_asset/html/help/help.html");
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        TitleLayout tilteLayout = (TitleLayout) findViewById(R.id.settitlelayout);
        tilteLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        tilteLayout.addLeftTitle("常见问题");

        tilteLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        tilteLayout.addLeftImageTag(R.drawable.back_icon);
        tilteLayout.setLeftLayoutListener(new HelpCloseListener(HelpActivity.this));
        subtitleHintLayout = (RelativeLayout) this.findViewById(R.id.layout_subtitle_hint);
        updateSubtitleHint();
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initevent() {
    }

    public void updateSubtitleHint() {
        // With no network the hint bar is shown and the page is not loaded; in every other case
        // the bar is hidden and initWebView loads the page.
        if (subtitleHintLayout != null && !NetworkUtil.isNetworkAvailable()) {
            subtitleHintLayout.setVisibility(View.VISIBLE);
        } else {
            subtitleHintLayout.setVisibility(View.GONE);
            initWebView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.settitlelayout);
        // Only the title bar reacts to orientation changes.
        titleLayout.onScreenOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_webview;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
