/*
 * Lets the user confirm the currently bound phone with an SMS code before moving on to bind a new
 * phone. The bound number comes from the BINDED_PHONE intent extra and is shown in
 * PhoneSmsCodeView. Message 14 later replaces it with the stored login phone. FragmentHandler
 * turns messages into UI steps: 0 hides loading, opens new-phone binding and logs a stat, and 16
 * shows a tip dialog. When that binding page returns RESULT_OK under request code 11, this page
 * also sets RESULT_OK and closes. onStop cancels the SMS, verify and phone requests.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.login.AccountLoginManager;
import com.baidu.tuan.business.login.LoginRequestManager;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 解除绑定
 */
public class UnBindPhoneFragment extends BUFragment {
  private View rootView;

  private Button confirmButton;

  private FormButtonEnabler buttonEnabler;

  private TextView businessCallView;

  private NuomiAlertDialog dialog;

  /**
   * 已绑定手机号
   */
  private String bindedPhone;

  AccountLoginManager phoneVerifyTask;

  private LoginRequestManager bindPhoneTask;

  PhoneSmsCodeView smsCodeView;

  /**
   * Passed to both request managers. handleMessage drops a message when getOwner returns null.
   */
  private Handler handler = new FragmentHandler(this);

  private static class FragmentHandler extends WeakOwnerHandler<UnBindPhoneFragment> {
    protected FragmentHandler(UnBindPhoneFragment owner) {
      super(owner);
    }

    @Override
    public void handleMessage(Message msg) {
      UnBindPhoneFragment fragment = getOwner();
      if (fragment != null) {
        switch (msg.what) {
          case 0:
            fragment.dismissLoading();
            // 进入新手机绑定页面
            fragment.openNewPhoneBinding();
            
            // stat
            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.unbind_phone_fragment_stat_all_id), fragment.getString(R.string.unbind_phone_fragment_next_succ));
            break;
          case 14:
            // Re-reads the stored login phone and pushes it into the SMS view.
            fragment.bindedPhone = BUApplication.getPreference().getLoginPhone();
            fragment.refreshSmsView();
            break;
          case 16:
            // msg.obj must be the tip text as a String. Empty text shows nothing.
            fragment.showTip((String) msg.obj);
            break;
          default:
            break;
        }
      }
    }

  }

  /**
   * Keeps a single dialog. It is built once with an OK button and is not cancelled by an outside
   * touch. Title and message are refreshed on each call, and a dialog already showing is dismissed
   * first.
   */
  private void showTip(String msg) {
    if (!CommonUtils.isEmpty(msg)) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      if (dialog == null) {
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getString(R.string.dialog_ok), new UnBindPhoneCancelListener(this));
      }
      dialog.setTitle(getString(R.string.phone_tip_dialog_title));
      dialog.setMessage(msg);
      dialog.show();
    }
  }

  /**
   * The fallback to an empty number applies only when there is no intent. A missing extra leaves
   * bindedPhone null.
   */
  private void readBindedPhone() {
    if (getActivity().getIntent() != null) {
      Intent intent = getActivity().getIntent();
      bindedPhone = intent.getStringExtra("BINDED_PHONE");
    } else {
      bindedPhone = "";
    }
  }

  /**
   * Needs rootView and bindedPhone, so createContentView inflates the layout and reads the extra
   * first.
   */
  private void initViews() {
    phoneVerifyTask = new AccountLoginManager(getMapiService(), handler, this);
    bindPhoneTask = new LoginRequestManager(getMapiService(), handler, this);
    bindPhoneTask.loadPhone(null);
    smsCodeView = (PhoneSmsCodeView) rootView.findViewById(R.id.phone_sms_view);
    smsCodeView.bindSmsCodeWithHints(getString(R.string.unbind_phone_label), "", "unbindPhone", getMapiService(), this);
    smsCodeView.setPhone(bindedPhone, false);
    businessCallView = (TextView) rootView.findViewById(R.id.business_call);
    businessCallView.setOnClickListener(new UnBindPhoneServiceListener(this));
    confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
    confirmButton.setText(R.string.common_next);
    // 下一步
    confirmButton.setOnClickListener(new UnBindPhoneNextListener(this));
    // Links the next button to the SMS code field's input.
    buttonEnabler = new FormButtonEnabler(confirmButton, smsCodeView.getEditText());
  }

  private void refreshSmsView() {
    smsCodeView.setPhone(bindedPhone, false);
  }

  private void openNewPhoneBinding() {
    // Request code 11 is matched in onActivityResult so this page finishes once the new binding
    // succeeds.
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://bindnewphone?OPERTATE_TYPE=0"));
    startActivityForResult(i, 11);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.phone_verify_fragment, container, false);
    readBindedPhone();
    initViews();
    return rootView;
  }

  @Override
  public TitleBarModel getSource() {
    View titleBarView =
        getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
    TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
    title.setText(R.string.unbind_phone_title);
    titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
    titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
    TextView retry = (TextView) titleBarView.findViewById(R.id.left_button);
    retry.setOnClickListener(new UnBindPhoneRefreshListener(this));
    TitleBarModel.Builder builder = new TitleBarModel.Builder();
    builder.setCustomView(titleBarView);
    return builder.build();
  }

  @Override
  protected String getPageName() {
    return getString(R.string.unbind_phone_title);
  }

  @Override
  protected String getPageTag() {
    return "page_ubbind_phone";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other code or result, including a cancel, leaves the user on this page.
    if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
      getActivity().setResult(Activity.RESULT_OK);
      closePage();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (smsCodeView != null) {
      // The SMS countdown is stopped here, when the view is torn down, separately from the request
      // cancels in onStop.
      smsCodeView.cancelTimer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Null checks cover the case where the view and tasks were never created.
    if (smsCodeView != null) {
      smsCodeView.cancelRequest();
    }
    if (phoneVerifyTask != null) {
      phoneVerifyTask.cancelSmsVerify();
    }
    if (bindPhoneTask != null) {
      bindPhoneTask.cancelPhoneRequest();
    }
  }

}
