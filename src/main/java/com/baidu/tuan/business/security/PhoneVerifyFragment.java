package com.baidu.tuan.business.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.SmsTokenResponse;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeViewX;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.HashMap;

public class PhoneVerifyFragment extends BUFragment
{
  private Button confirmButton;
  private FormButtonEnabler confirmButtonController;
  private TextView businessCallView;
  private MapiRequest bindPhoneRequest;
  private BaseResponseCallback<BaseResponse2> bindPhoneCallback;
  /**
   * Created on first use in showErrorDialog and reused afterwards; DialogOkListener dismisses it
   * through this field.
   */
  NuomiAlertDialog errorDialog;
  View rootView;
  /**
   * Set by VerifyListener: true in bind mode, false in verify mode.
   */
  boolean bindPhoneMode;
  PhoneSmsCodeViewX smsCodeView;
  private TextView tipView;
  private String title;
  /**
   * Token sent with the bind request; requestBindPhone does nothing while it is empty.
   */
  String smsToken;
  private MapiRequest verifyRequest;
  private BaseResponseCallback<SmsTokenResponse> verifyCallback;
  ExistBindPhoneRequester verifyController;
  private ExistBindPhoneRequester.ExistBindPhoneListener verifyListener;
  /**
   * Filled by initFromIntent. VerifyListener may overwrite funcname and appId when it switches to
   * bind mode.
   */
  VerifyArgs verifyArgs;

  public static Intent buildVerifyIntent(String notificationName, String funcName, String appId, String params)
  {
    Intent intent;
    if (CommonUtils.isEmpty(funcName))
    {
      intent = null;
    }
    else
    {
      intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse("bnm://verifyphone?notificationname=" + notificationName + "&funcname=" + funcName
          + "&appId=" + appId + "&params=" + params));
    }
    return intent;
  }

  void showErrorDialog(String message, boolean dismissAfter)
  {
    // An empty message is replaced by the generic net_error_500 text.
    if (CommonUtils.isEmpty(message))
      message = getString(R.string.net_error_500);
    // A dialog that is already showing is closed before it is refilled and shown again.
    if ((this.errorDialog != null) && (this.errorDialog.isShowing()))
      this.errorDialog.dismiss();
    if (this.errorDialog == null)
    {
      this.errorDialog = DialogFactory.createAlertDialog(getActivity());
      this.errorDialog.setCanceledOnTouchOutside(false);
    }
    // Set on each call, so OK acts on this call's flag and not on the first one's.
    this.errorDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogOkListener(this, dismissAfter));
    this.errorDialog.setTitle(getString(R.string.phone_tip_dialog_title));
    this.errorDialog.setMessage(message);
    this.errorDialog.show();
  }

  final void showVerifyPhone(String phoneNumber)
  {
    // Does nothing unless verifyArgs and its funcname exist; showBindPhone has the same guard.
    if ((this.verifyArgs == null) || (CommonUtils.isEmpty(this.verifyArgs.funcname)))
      return;
    this.tipView.setText(R.string.sec_verify_phone_tip);
    this.smsCodeView.configure(getString(R.string.phone_number), "", this.verifyArgs.funcname, getMapiService(), this, this.verifyArgs.params);
    this.smsCodeView.setAppId(this.verifyArgs.appId);
    this.smsCodeView.setPhoneNumber(phoneNumber, false);
    // Replaces the enabler built in createContentView, so the button now follows the newly
    // configured edit text.
    this.confirmButtonController = new FormButtonEnabler(this.confirmButton, this.smsCodeView.getEditText());
    this.businessCallView.setOnClickListener(new ServiceCallClickListener(this));
    this.confirmButton.setText(R.string.common_next);
    this.confirmButton.setOnClickListener(new VerifyNextClickListener(this));
  }

  final void setTitle(String title)
  {
    // Empty titles are ignored. getSource reads this field when it builds the title bar.
    if (!CommonUtils.isEmpty(title))
    {
      this.title = title;
      notifyListener();
    }
  }

  private void initFromIntent()
  {
    // verifyArgs is always replaced here, so its fields stay null when the activity has no intent
    // or no data.
    this.verifyArgs = new VerifyArgs();
    Intent intent = getActivity().getIntent();
    if (intent != null)
    {
      Uri uri = intent.getData();
      if (uri != null)
      {
        this.verifyArgs.notificationname = uri.getQueryParameter("notificationname");
        this.verifyArgs.funcname = uri.getQueryParameter("funcname");
        this.verifyArgs.appId = uri.getQueryParameter("appId");
        this.verifyArgs.params = uri.getQueryParameter("params");
        try
        {
          // A missing or non-numeric needbindphone makes parseInt throw, and the value falls back
          // to 1.
          this.verifyArgs.needbindphone = Integer.parseInt(uri.getQueryParameter("needbindphone"));
        }
        catch (Exception e)
        {
          this.verifyArgs.needbindphone = 1;
          e.printStackTrace();
        }
      }
    }
    // The existence check is sent even when the arguments are empty. Its result reaches
    // VerifyListener, which picks the mode.
    this.verifyController = new ExistBindPhoneRequester(getMapiService());
    this.verifyListener = new VerifyListener(this);
    this.verifyController.setCallback(this.verifyListener);
    this.verifyController.requestExistBind(this.verifyArgs);
  }

  final void showBindPhone()
  {
    if ((this.verifyArgs == null) || (CommonUtils.isEmpty(this.verifyArgs.funcname)))
      return;
    this.tipView.setText(R.string.sec_bind_phone_tip);
    this.smsCodeView.configure(getString(R.string.bind_new_phone_label), getString(R.string.bind_new_phone_hint), this.verifyArgs.funcname, getMapiService(), this, this.verifyArgs.params);
    this.smsCodeView.setAppId(this.verifyArgs.appId);
    this.smsCodeView.setPhoneNumber("", true);
    // Unlike verify mode, the customer-service row is hidden and the phone field starts empty,
    // with true passed to setPhoneNumber.
    this.rootView.findViewById(R.id.bs_call_layout).setVisibility(View.GONE);
    this.confirmButtonController = new FormButtonEnabler(this.confirmButton, this.smsCodeView.getEditText());
    this.confirmButton.setText(R.string.common_next);
    this.confirmButton.setOnClickListener(new BindNextClickListener(this));
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // 18 is SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_HIDDEN: the keyboard starts hidden, and
    // the window resizes when it appears.
    getActivity().getWindow().setSoftInputMode(18);
    this.rootView = inflater.inflate(R.layout.new_phone_verify_fragment, container, false);
    this.tipView = ((TextView)this.rootView.findViewById(R.id.tip));
    this.smsCodeView = ((PhoneSmsCodeViewX)this.rootView.findViewById(R.id.phone_sms_view));
    this.businessCallView = ((TextView)this.rootView.findViewById(R.id.business_call));
    this.confirmButton = ((Button)this.rootView.findViewById(R.id.btn_confirm));
    // Built before the mode is known; showVerifyPhone and showBindPhone replace it.
    this.confirmButtonController = new FormButtonEnabler(this.confirmButton, this.smsCodeView.getEditText());
    initFromIntent();
    return this.rootView;
  }

  @Override
  public TitleBarModel getSource()
  {
    // title may still be null here, before VerifyListener has called setTitle.
    View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
    ((TextView)titleView.findViewById(R.id.title_name)).setText(this.title);
    titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
    titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
    ((TextView)titleView.findViewById(R.id.left_button)).setOnClickListener(new PhoneVerifyClickListener(this));
    TitleBarModel.Builder builder = new TitleBarModel.Builder();
    builder.setCustomView(titleView);
    return builder.build();
  }

  /**
   * The same JSON of VerifyResult goes out twice. When notificationname was given, it is sent as a
   * broadcast limited to this app's package. It is also always set as the activity's RESULT_OK
   * data under "_params".
   */
  public void finishWithResult(String smsToken)
  {
    VerifyResult verifyResult = new VerifyResult();
    verifyResult.appId = this.verifyArgs.appId;
    verifyResult.funcName = this.verifyArgs.funcname;
    verifyResult.params = this.verifyArgs.params;
    verifyResult.smsToken = smsToken;
    if (!CommonUtils.isEmpty(this.verifyArgs.notificationname))
    {
      Intent broadcast = new Intent(this.verifyArgs.notificationname);
      broadcast.setPackage(getActivity().getPackageName());
      broadcast.putExtra("_params", CommonUtils.toJson2(verifyResult));
      getActivity().sendBroadcast(broadcast);
    }
    Intent resultIntent = new Intent();
    resultIntent.putExtra("_params", CommonUtils.toJson2(verifyResult));
    getActivity().setResult(Activity.RESULT_OK, resultIntent);
  }

  /**
   * Needs a non-empty smsToken. Any earlier bind request is aborted first, and the callback object
   * is created once and then reused.
   */
  public void requestBindPhone()
  {
    if (CommonUtils.isEmpty(this.smsToken))
      return;
    cancelBindRequest();
    if (this.bindPhoneCallback == null)
      this.bindPhoneCallback = new BindPhoneCallback(this);
    String apiUrl = ApiUrlProvider.getInstance().getApiUrl(false);
    HashMap requestParams = new HashMap();
    requestParams.put("ticket", BUApplication.getPreference().getLoginTicket());
    requestParams.put("appId", this.verifyArgs.appId);
    requestParams.put("phone", this.smsCodeView.getPhoneNum());
    requestParams.put("srcType", Integer.valueOf(0));
    requestParams.put("funcName", this.verifyArgs.funcname);
    requestParams.put("smsToken", this.smsToken);
    this.bindPhoneRequest = MapiRequestFactory.create(apiUrl + "/oapi/tuan/sms/newBindPhone", BaseResponse2.class, requestParams);
    getMapiService().exec(this.bindPhoneRequest, this.bindPhoneCallback);
  }

  /**
   * Order matters here. getParams is merged after ticket, appId, srcType and params, so any of
   * those keys it holds replace the earlier values. funcName is put last, so it always wins.
   */
  public void requestVerify(String appId)
  {
    cancelVerifyRequest();
    if (this.verifyCallback == null)
      this.verifyCallback = new PhoneVerifyRequestCallback(this);
    String apiUrl = ApiUrlProvider.getInstance().getApiUrl(false);
    HashMap requestParams = new HashMap();
    requestParams.put("ticket", BUApplication.getPreference().getLoginTicket());
    requestParams.put("appId", appId);
    requestParams.put("srcType", Integer.valueOf(0));
    requestParams.put("params", this.verifyArgs.params);
    requestParams.putAll(this.smsCodeView.getParams());
    requestParams.put("funcName", this.verifyArgs.funcname);
    this.verifyRequest = MapiRequestFactory.create(apiUrl + "/oapi/tuan/sms/newVerify", SmsTokenResponse.class, requestParams);
    getMapiService().exec(this.verifyRequest, this.verifyCallback);
  }

  public void cancelBindRequest()
  {
    // Aborts only when a request has been created at some point; the field is not cleared
    // afterwards.
    if (this.bindPhoneRequest != null)
      getMapiService().abort(this.bindPhoneRequest, this.bindPhoneCallback, true);
  }

  public void cancelVerifyRequest()
  {
    if (this.verifyRequest != null)
      getMapiService().abort(this.verifyRequest, this.verifyCallback, true);
  }

  @Override
  protected String getPageName()
  {
    return getString(R.string.sec_verify_phone_title);
  }

  @Override
  protected String getPageTag()
  {
    return "page_common_phone_verify";
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // Leaving the screen aborts the existence check and both SMS requests.
    if (this.verifyController != null)
      this.verifyController.cancel();
    cancelVerifyRequest();
    cancelBindRequest();
  }

  /**
   * Request arguments parsed from the launch Uri; needbindphone falls back to 1 when absent or
   * invalid.
   */
  public static class VerifyArgs
  implements KeepAttr, Serializable
  {
    public String funcname;
    public String appId;
    public String notificationname;
    public String params;
    public int needbindphone;
  }

  /**
   * Result handed back by finishWithResult and serialized to JSON with toJson2.
   */
  public static final class VerifyResult
  implements KeepAttr, Serializable
  {
    public String params;
    public String funcName;
    public String smsToken;
    public String appId;
  }
}
