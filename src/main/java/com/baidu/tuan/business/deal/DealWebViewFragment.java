/*
 * Shows a deal or any given page in a web view, under a title bar whose right-hand control depends
 * on the page type. createContentView runs parseIntent first, which fills dealType, dealValues,
 * the URLs and share settings from the launching intent, and then initWebView, which picks what to
 * load from those fields. getSource, handleKeyDown, getPageName and getPageTag all branch on
 * dealType being "reSaleDeal", "online" or anything else. The package-private fields are read and
 * changed directly by the listener and client classes in this package.
 */
package com.baidu.tuan.business.deal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.permission.PermissionChecker;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.ShareDialog;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshWebView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.nuomi.merchant.R;

import java.net.URL;

public class DealWebViewFragment extends BUFragment {

	PullToRefreshWebView refreshLayout;
	WebView webView;
	ProgressBar progressBar;
	TextView titleLeftText;
	/**
	 * WebViewRefreshListener sets this, and WebProgressChromeClient reads it to keep the progress
	 * bar hidden.
	 */
	boolean refreshing = false;
	/**
	 * Becomes an empty string when the extras lack a type. Empty or null selects the plain-page
	 * branches of back handling.
	 */
	String dealType;
	/**
	 * When it has a valid url, that url wins over the intent's url in initWebView, and it also
	 * supplies the share data in showShareDialog.
	 */
	DealProcessResult.DealInfo dealValues;
	private String url;
    /**
     * Last-resort load target, set to about:blank when the permission check fails.
     */
    private String assetUrl;
	private String shareTitle;
	private String shareContent;
	private boolean shareEnabled;


    /**
     * Rejects null or empty input. It accepts a string matched by the platform web URL pattern, or
     * else one that URLUtil.isNetworkUrl accepts and java.net.URL parses without throwing.
     */
    private boolean isValidUrl(String url){
        if (CommonUtils.isEmpty(url)){
            return false;
        }
        boolean isWebUrl = Patterns.WEB_URL.matcher(url).matches();
        if (isWebUrl){
            return true;
        }
        // 支持http://localhost等WEB_URL匹配不到的网络url
        url = "" + url;
        if (URLUtil.isNetworkUrl(url)){
            try {
                new URL(url);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

	/**
	 * Intent extras give the type and deal bean; the data URI's query gives the load URLs and
	 * share settings.
	 */
	private void parseIntent() {
		Intent intent = getActivity().getIntent();
		if (intent == null) {
			return;
		}
		Bundle b = intent.getExtras();
		if (b != null) {
			dealType = b.getString("type");
			if (dealType == null) {
				dealType = "";
			}
			dealValues = (DealProcessResult.DealInfo) b.getSerializable("beanValues");
		}
		Uri uri = intent.getData();
		if (uri != null) {
			String share;
            assetUrl = uri.getQueryParameter("asset_url");
			url = uri.getQueryParameter("url");
			share = uri.getQueryParameter("share");
			shareTitle = uri.getQueryParameter("shareTitle");
			shareContent = uri.getQueryParameter("shareContent");
			// Non-empty share values in the target url's own query override the outer ones.
			// Example: outer share=0 with url=...?share=1 yields "1", so sharing is on.
			if (!TextUtils.isEmpty(url)) {
				Uri htmlUri = Uri.parse(url);
				String htmlShare = htmlUri.getQueryParameter("share");
				if (!TextUtils.isEmpty(htmlShare)){
					share = htmlShare;
				}
				String shareTitleTmp = htmlUri.getQueryParameter("shareTitle");
				if (!TextUtils.isEmpty(shareTitleTmp)) {
					shareTitle = shareTitleTmp;
				}
				String shareContentTmp = htmlUri.getQueryParameter("shareContent");
				if (!TextUtils.isEmpty(shareContentTmp)) {
					shareContent = shareContentTmp;
				}
			}
			// Any non-empty value other than "0" or "false", in any case, enables sharing.
			if (!TextUtils.isEmpty(share) && !share.equalsIgnoreCase("0") && !share.equalsIgnoreCase("false")) {
				shareEnabled = true;
			} else {
				shareEnabled = false;
			}
            // On rejection, the load sources and share state are cleared before closing.
            // initWebView still runs afterwards and then loads only about:blank.
            if (!PermissionChecker.checkAndReport("dealdetail", assetUrl, uri.toString())) {
                url = null;
                assetUrl = "about:blank";
                dealValues = null;
                shareEnabled = false;
                closePage();
            }
		}

	}
	
    /**
     * Must run after parseIntent. Load order: a valid deal url, then a valid intent url, then
     * assetUrl as given.
     */
    private void initWebView(View contentView) {
		refreshLayout = (PullToRefreshWebView) contentView.findViewById(R.id.deal_pulltorefresh_webview);
		refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
		webView = refreshLayout.getRefreshableView();
		progressBar = (ProgressBar) contentView.findViewById(R.id.deal_webview_bar);
		refreshLayout.setOnRefreshListener(new WebViewRefreshListener(this));

		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setWebChromeClient(new WebProgressChromeClient(this));//WebChromeClient
		webView.setWebViewClient(new WebViewUrlClient(this));//WebViewClient
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        // 去掉webview的缓存
        webView.clearHistory();
        webView.clearCache(true);
        AppUtils.appendUserAgent(webView);
        if (dealValues != null && isValidUrl(dealValues.url)){
            webView.loadUrl(dealValues.url);
        }else if (isValidUrl(url)) {
            webView.loadUrl(url);
        }else{
            webView.loadUrl(assetUrl);
        }

	}

    /**
     * Built on first use and then reused, so the share data chosen at creation stays fixed for
     * later calls.
     */
    private NuomiBottomBaseDialog shareDialog;
	/* 显示分享页 */
	final void showShareDialog() {
		// Deal data with both a title and url shares that title as both title and text. Otherwise
		// sharing needs shareEnabled and a non-empty url, and with neither, nothing is shown.
		if (dealValues != null
				&& (!CommonUtils.isEmpty(dealValues.dealMinTitle)
                && !CommonUtils.isEmpty(dealValues.url))) {
			if(shareDialog == null) {
				shareDialog = DialogFactory.createBottomDialog(getActivity());
                ShareDialog shareView = new ShareDialog(getActivity(), shareDialog, ShareDialog.ShareStyle.NORMAL, this);
                shareView.setShareData(dealValues.dealMinTitle, dealValues.dealMinTitle, dealValues.url, null);
                shareDialog.setContentView(shareView);
			}
			if(!shareDialog.isShowing()) {
				shareDialog.show();
			}
		} else if (shareEnabled && !TextUtils.isEmpty(url)) {
			if(shareDialog == null) {
				shareDialog = DialogFactory.createBottomDialog(getActivity());
                ShareDialog shareView = new ShareDialog(getActivity(), shareDialog, ShareDialog.ShareStyle.NORMAL, this);
                shareView.setShareData(shareTitle, shareContent, url, null);
                shareDialog.setContentView(shareView);
			}
			if(!shareDialog.isShowing()) {
				shareDialog.show();
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.deal_webview, container, false);
		parseIntent();
		initWebView(view);
		// An about:blank assetUrl set by a failed permission check counts as non-empty, so no
		// error tip appears in that case.
		if ((this.dealValues == null || !isValidUrl(this.dealValues.url))
				&& !isValidUrl(url)
				&& TextUtils.isEmpty(assetUrl)) {
			ToastUtils.showCenterToastContextRes(getActivity(), R.string.tip_sys_error);
			View tip = PageTipViews.createTipView(getActivity(), null, getSafeResources().getString(R.string.tip_sys_error), null, null);
			if (tip != null) {
				showTipView(tip);
			}
		}
		return view;
	}

	@Override
	public TitleBarModel getSource() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View titleBarView = inflater.inflate(R.layout.common_detail_titlebar, null);
		TextView tv = (TextView) titleBarView.findViewById(R.id.title_name);
		tv.setText(R.string.deal_detail);
		titleLeftText = (TextView) titleBarView.findViewById(R.id.left_txt);
		titleLeftText.setOnClickListener(new BackClickListener(this));
		TextView leftButton = (TextView) titleBarView.findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new TitleBackClickListener(this));
		TextView rightButton = (TextView) titleBarView.findViewById(R.id.right_button);
		ImageView rightButtonImage = (ImageView) titleBarView.findViewById(R.id.right_button_img);
		// "reSaleDeal" gets a text apply button and "online" a logging share icon. Any other type
		// gets a share icon only if sharing is enabled, and its title text is replaced by
		// shareTitle even when that is empty.
		if (CommonUtils.equalsText(dealType, "reSaleDeal")) {

			// 项目重新上线
			rightButtonImage.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.deal_apply_online_title);
			rightButton.setOnClickListener(new ApplyClickListener(this));
			
		} else if (CommonUtils.equalsText(dealType, "online")) {

			rightButton.setVisibility(View.GONE);
			rightButtonImage.setVisibility(View.VISIBLE);
			rightButtonImage.setImageResource(R.drawable.icon_share_normal);
			rightButtonImage.setOnClickListener(new OnlineShareClickListener(this));
			
		} else {
            rightButton.setVisibility(View.GONE);
			if (shareEnabled) {
				// 显示分享按钮
				rightButtonImage.setVisibility(View.VISIBLE);
				rightButtonImage.setImageResource(R.drawable.icon_share_normal);
				rightButtonImage.setOnClickListener(new ShareClickListener(this));
			} else {
				// 隐藏分享按钮
				rightButtonImage.setVisibility(View.GONE);
			}
			tv.setText(shareTitle);
		}
		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(titleBarView);
		return builder.build();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Mirrors TitleBackClickListener. Stepping back in web history consumes the key by
		// returning true; every other case falls through to the base handling.
		if ("reSaleDeal".equals(dealType)) {
			StatHelper2.onEvent(BUApplication.getInstance2(),
                    getSafeResources().getString(R.string.xiangmu_chongxinshangxian_stat_all_id),
                    getSafeResources().getString(R.string.xiangmu_chongxinshangxian_xiangqing_fanhui_name));
			return super.handleKeyDown(keyCode, event);
		} else if (TextUtils.isEmpty(dealType)) {
			if (webView.canGoBack()) {
				titleLeftText.setVisibility(View.VISIBLE);
				webView.goBack();
				return true;
			}
		}
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	protected String getPageName() {
		if (CommonUtils.equalsText(dealType, "online")) {
			return getString(R.string.deal_online_pagename);
		} else if (CommonUtils.equalsText(dealType, "reSaleDeal")) {
			return getString(R.string.deal_reonline_pagename);
		} else {
			return getString(R.string.deal_common_title);
		}
	}

	@Override
	protected String getPageTag() {
		if (CommonUtils.equalsText(dealType, "reSaleDeal")) {
			return "page_project_reonline_preview";
		} else if (CommonUtils.equalsText(dealType, "online")) {
			return "page_project_online";
		} else {
			return "page_url";
		}
	}
	
	/**
	 * Pairs with ApplyClickListener's request 51: a RESULT_OK reply is passed up as the activity
	 * result and the page closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 51){
			getActivity().setResult(Activity.RESULT_OK);
			closePage();
		}
	}
	
	/**
	 * webView stays non-null after destroy, so nothing may use it once the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			webView.stopLoading();
			webView.loadUrl("about:blank");
			webView.destroy();
		}
	}

	@Override
	public void onPause() {
        if (webView != null) {
            webView.reload();
        }
		super.onPause();
	}
}
