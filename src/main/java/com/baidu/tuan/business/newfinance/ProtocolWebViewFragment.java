/*
 * Shows a protocol page in a WebView and reports the user's choice back to the caller: submit
 * finishes the activity with RESULT_OK, and cancel finishes it with RESULT_CANCELED. createIntent
 * builds the launch intent, readArguments reads the title and URL back from it in onCreate and
 * checks the URL, and initViews configures the WebView and loads that URL.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.permission.PermissionChecker;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

/**
 * 打开协议
 *
 */
public class ProtocolWebViewFragment extends BUFragment implements View.OnClickListener {
	private String title;
	private String url;
	private View rootView;
	private WebView webView;
	private Button cancelButton;
	private Button submitButton;

	public static Intent createIntent(String title, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://protocolweb"));
		intent.putExtra("BUNDLE_TITLE", title);
		intent.putExtra("BUNDLE_URL", url);
		return intent;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.protocol_webview, container, false);
		initViews();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
		title.setText(this.title);
		View rightButton = titleBarView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		View rightImg = titleBarView.findViewById(R.id.right_button_img);
		rightImg.setVisibility(View.GONE);
		TextView leftButton = (TextView) titleBarView.findViewById(R.id.left_button);
		leftButton.setVisibility(View.GONE);
		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(titleBarView);
		return builder.build();
	}

	@Override
	protected String getPageName() {
		return title;
	}

	@Override
	protected String getPageTag() {
		return "page_finance_pool_protocol";
	}

	private void readArguments() {
		// Without an intent, the page falls back to the default protocol title and a bundled 404
		// asset. With an intent, missing extras leave title or url null.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			title = intent.getStringExtra("BUNDLE_TITLE");
			url = intent.getStringExtra("BUNDLE_URL");
		} else {
			title = getSafeResources().getString(R.string.common_open_protocol_title);
			url = "file:///android_asset/404.html";
		}
		// A URL that fails PermissionChecker is replaced with about:blank before initViews loads
		// it, and the page is asked to close.
		if (!PermissionChecker.checkAndReport("protocolweb", url, "mUrl=" + url)) {
			url = "about:blank";
			closePage();
		}
	}

	private void initViews() {
		webView = (WebView) rootView.findViewById(R.id.webview);
		cancelButton = (Button)rootView.findViewById(R.id.cancel);
		submitButton = (Button)rootView.findViewById(R.id.submit);
		// JavaScript and zoom are on, while database storage and geolocation are off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setGeolocationEnabled(false);
		webView.getSettings().setSupportZoom(true);
		AppUtils.appendUserAgent(webView);
		webView.setWebViewClient(new ProtocolWebViewClient(this));
		webView.setWebChromeClient(new ProtocolWebChromeClient(this));
		webView.loadUrl(url);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void closeActivity() {
		Activity activity = getSafeActivity();
		if (activity != null) {
			activity.finish();
			// The slide-down exit pairs with the push_up_in entry the caller uses. If
			// getSafeActivity returns null, nothing happens.
			activity.overridePendingTransition(0, R.anim.push_down_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				// The result is set before finishing so that the caller's onActivityResult
				// receives it; only submit gives RESULT_OK.
				getActivity().setResult(Activity.RESULT_CANCELED);
				closeActivity();
				break;
			case R.id.submit:
				getActivity().setResult(Activity.RESULT_OK);
				closeActivity();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read in onCreate so that title and url are set before the view and the
		// title bar that use them are built.
		readArguments();
	}

}
