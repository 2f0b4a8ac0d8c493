/*
 * Shows a bundled protocol page in a WebView with a submit button that switches auto-verification
 * on or off. The launching intent's URI supplies status, which sets the button text, and type,
 * which picks the protocol page, title and log tag. When onActivityResult gets request code 1 with
 * verify data, the SMS token, function name and app id are posted to the coupon self-open endpoint
 * through OpenVerifyCallback. Request code 0 marks the switch as closed, resets the button and
 * posts an event. Only one request is tracked at a time, and it is cancelled before a new one
 * starts and on stop.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.extra.PlaceholderModel;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshWebView;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OpenOrCloseCheckFragment extends BUFragment {

  PullToRefreshWebView webContainer;
  WebView webView;
  Button submitButton;
  private View rootView;
  /**
   * Holds the request in flight so that cancelRequest can abort it. It is null when no request is
   * pending.
   */
  private Request2 request;
  // 开启或关闭自动核销 1为关闭;0为开启
  int status;
  /**
   * Business type read from the intent. It is compared with the MineFragment.MineItemType ids to
   * pick the protocol page, title and page tag, and it is sent as the "type" request parameter.
   */
  int type;
  /**
   * Created on the first open and reused for later requests.
   */
  private BaseCallback<BaseResponse2> callback;

  /**
   * Any earlier request is cancelled first, so at most one open request is outstanding.
   */
  private void openCoupon(final String smsToken, final String funcName, final String appId) {
    cancelRequest();
    if (callback == null) {
      callback = new OpenVerifyCallback(this);
    }

    String url = ApiUrlProvider.getInstance().getHttp2Url();
    Map<String, Object> params = new HashMap<String, Object>();
    // 商户ticket
    params.put("ticket", BUApplication.getPreference().getLoginTicket());
    // 业务Id
    params.put("appId", appId);
    // 业务类型
    params.put("type", type);
    // 短信验证功能号
    params.put("funcName", funcName);
    // 短信验证token
    params.put("smsToken", smsToken);

    url = url + "/coupon/self/open";

    Request2.Builder builder = new Request2.Builder();
    builder.post(url, params).setResponseClass(BaseResponse2.class);
    request = builder.build();

    // The request is stored in the field before it runs, so a later cancelRequest or onStop can
    // abort it.
    getAccountManager().execute(this.request, callback);
  }

  /**
   * 解析来自外部的引导
   */
  private void readIntentParams() {
    // A missing or empty status or type keeps its default of 0. A non-numeric value throws, the
    // exception is caught below, and anything parsed earlier stays. For example, status=1&type=abc
    // sets status to 1 and leaves type at 0.
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      Uri data = intent.getData();
      if (data != null) {
        try {
          String statusString = data.getQueryParameter("status");
          String typeString = data.getQueryParameter("type");
          if (!CommonUtils.isEmpty(statusString)) {
            status = Integer.parseInt(statusString);
          }
          if (!CommonUtils.isEmpty(typeString)) {
            type = Integer.parseInt(typeString);
          }
        } catch (Exception e) {

          e.printStackTrace();
        }
      }
    }
  }

  private void initViews() {

    webContainer = (PullToRefreshWebView) rootView.findViewById(R.id.pulltorefresh_webview);

    submitButton = (Button) rootView.findViewById(R.id.open_submit);
    // A status other than 0 or 1 keeps the layout's default button text.
    if (status == 1) {
      submitButton.setText(R.string.auto_verify_close);
    } else if (status == 0) {
      submitButton.setText(R.string.auto_verify_open);
    }
    webContainer = (PullToRefreshWebView) rootView.findViewById(R.id.pulltorefresh_webview);
    webContainer.setMode(PullToRefreshBase.Mode.DISABLED);
    webView = webContainer.getRefreshableView();
    webContainer.setOnRefreshListener(new OpenCheckRefreshListener(this));
    webView.setHorizontalScrollBarEnabled(true);
    webView.setHorizontalScrollbarOverlay(true);
    webView.setWebChromeClient(new OpenCheckChromeClient(this));
    webView.setWebViewClient(new OpenCheckWebViewClient(this));
    // With no cache, DOM storage or database, and with history and cache cleared, each visit loads
    // the bundled page again.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setGeolocationEnabled(false);
    webView.getSettings().setDomStorageEnabled(false);
    webView.getSettings().setDatabaseEnabled(false);
    webView.clearHistory();
    webView.clearCache(true);

    AppUtils.appendUserAgent(webView);
    // A type that matches neither id loads nothing, so the web view stays blank.
    if (type == MineFragment.MineItemType.TYPE_COUPON.getId()) {
      webView.loadUrl("file:///android_asset/autoverify_switch/autoverifyswitch_protocol.html");
    } else if (type == MineFragment.MineItemType.TYPE_STORECARD.getId()) {
      webView.loadUrl("file:///android_asset/autoverify_switch/storecardverifyswitch_protocol.html");
    }
    submitButton.setOnClickListener(new OpenCheckClickListener(this));
  }

  /**
   * The manager is only asked to cancel when a request exists. The field is cleared either way, so
   * the same request is never cancelled twice.
   */
  final void cancelRequest() {
    if (request != null) {
      getAccountManager().cancel(request, true);
    }

    request = null;
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.mine_open_or_close_check_fragment, container, false);
    // initViews reads status and type, so readIntentParams in onCreate must already have run.
    initViews();
    return rootView;
  }

  @Override
  public TitleBarModel getSource() {
    View titleBarView =
        getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
    TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
    if (type == MineFragment.MineItemType.TYPE_COUPON.getId()) {
      title.setText(R.string.auto_verify_coupon_title);
    } else if (type == MineFragment.MineItemType.TYPE_STORECARD.getId()) {
      title.setText(R.string.auto_verify_storecard_title);
    }
    titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
    titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
    TextView retry = (TextView) titleBarView.findViewById(R.id.left_button);
    retry.setOnClickListener(new OpenCheckRetryListener(this));
    TitleBarModel.Builder builder = new TitleBarModel.Builder();
    builder.setCustomView(titleBarView);
    return builder.build();
  }

  @Override
  protected String getPageName() {
    if (type == MineFragment.MineItemType.TYPE_COUPON.getId()) {
      return getString(R.string.auto_verify_coupon_title);
    } else if (type == MineFragment.MineItemType.TYPE_STORECARD.getId()) {
      return getString(R.string.auto_verify_storecard_title);
    } else {
      // Fallback title for a type that matches neither id.
      return getString(R.string.auto_verify_switch_title);
    }
  }

  @Override
  protected String getPageTag() {
    if (type == MineFragment.MineItemType.TYPE_COUPON.getId()) {
      return "page_auto_verify_switch_coupon";
    } else if (type == MineFragment.MineItemType.TYPE_STORECARD.getId()) {
      return "page_auto_verify_switch_ecard";
    }
    // Any other type has no page tag.
    return null;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // 短信验证通过后开启
      if (requestCode == 1 && data != null) {
        // _params holds the verify result as JSON. An empty value or a null parse result skips the
        // open request.
        String verifyInfo = data.getStringExtra("_params");
        if (!TextUtils.isEmpty(verifyInfo)) {
          PhoneVerifyFragment.VerifyResult verifyData =
              CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class, verifyInfo);
          if (verifyData != null) {
            openCoupon(verifyData.smsToken, verifyData.funcName, verifyData.appId);
          }

        }
      } else if (requestCode == 0) {
        // 关闭后修改状态
        submitButton.setText(R.string.auto_verify_open);
        // Keeps status in line with the button, which now offers the open action.
        status = 0;

        // Posted on the default EventBus so that PlaceholderModel subscribers can react to the
        // closed switch.
        EventBus.getDefault().post(new PlaceholderModel());
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The intent is parsed here, before createContentView, so the views see the parsed status and
    // type.
    readIntentParams();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Aborts any pending open request when the page stops.
    cancelRequest();
  }

}
