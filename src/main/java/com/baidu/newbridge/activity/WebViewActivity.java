/*
 * Screen that shows a web page whose address arrives as the "url" intent extra, with a back button
 * in the title bar. The page loads only when the network is available; otherwise a hint layout is
 * shown and nothing loads. The base activity's template methods set it up: init reads the address,
 * and prepareContentView runs the network check.
 */
package com.baidu.newbridge.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.view.component.TitleLayout;

public class WebViewActivity extends BaseFragActivity{

    private TitleLayout titleLayout;

    private RelativeLayout hintLayout;

    private String url ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A missing extra leaves url null, and that null is what loadWebView later passes to
        // loadUrl.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initevent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void prepareHeaderView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_bar);
        titleLayout.init(TitleLayout.HeaderStyle.CHAT);
        titleLayout.addLeftImageTag(R.drawable.btn_title_back);
        titleLayout.setLeftLayoutListener(new WebViewFinishClickListener(this));
    }

    @Override
    public void prepareContentView() {
        hintLayout = (RelativeLayout) findViewById(R.id.layout_subtitle_hint);
        checkNetworkAndLoad();
    }

    /**
     * Each call checks the network again; a call that finds it available hides the hint and loads
     * the page again.
     */
    public void checkNetworkAndLoad(){
        if (!NetworkUtil.isNetworkAvailable()){
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
            loadWebView();
        }
    }

    private void loadWebView(){
        WebView webView = (WebView) findViewById(R.id.help_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for every page this view loads.
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewSslClient(this));
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
