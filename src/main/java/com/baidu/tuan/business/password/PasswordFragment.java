/*
 * Multi-step password recovery screen: step one checks an account name plus a picture code, step
 * two checks an SMS code, and step three submits the new password. createContentView reads the
 * launching intent to choose a mode. In "phone" mode only step three shows; in "username" mode the
 * page starts at step one. Every server call goes through a start method that first aborts the
 * previous request of its kind and lazily creates one reusable callback. The callbacks are
 * separate classes that read this fragment's package-visible fields, advance the steps and start
 * the next request. onStop aborts every pending request.
 */
package com.baidu.tuan.business.password;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.password.model.CaptchaResponse;
import com.baidu.tuan.business.password.model.PhoneVerifyResponse;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class PasswordFragment extends BUFragment implements View.OnClickListener {

    /**
     * Title bar text, set in createContentView according to findType and read by getSource. It
     * stays null when findType matches neither mode.
     */
    private String title;

    /**
     * Step containers, package-visible so the callbacks and StepTransitionAnimatorListener can
     * swap which one is visible.
     */
    View stepOneLayout, stepTwoLayout, stepThreeLayout;
    private View stepLayout, textStepLayout;
    /**
     * Step indicator made of a text label, a circle and a connecting line per step, whose checked
     * state marks progress. Step one has no line.
     */
    private CheckedTextView textStep1, rovalStep1;
    CheckedTextView textStep2, textStep3, rovalStep2, rovalStep3;
    CheckedTextView lineStep2, lineStep3;

    //step 1
    EditText accountInput, verifyCodeImgInput;
    ImageView verifyCodeImage;
    private Button verifyAccountButton;
    ProgressBar verifyCodeProgress;
    private EditTextClearHelper accountClear, verifyCodeImgClear;
    private FormButtonEnabler accountEnabler;

    //step 2
    private TextView bserviceSmsTip;
    TextView smsTip;
    EditText smsCodeInput;
    private TextView refreshSmsCode;
    private Button smsVerifyButton;
    private EditTextClearHelper smsCodeClear;
    private FormButtonEnabler smsVerifyEnabler;
    /**
     * Created lazily by SmsSendRequestCallback on the first successful send and reused after that.
     * It is cancelled in onDestroyView.
     */
    SmsCountDownTimer smsCountDownTimer;

    //step 3
    TextView accountVerifyText;
    EditText passwordInput, rePasswordInput;
    private Button finishButton;
    private EditTextClearHelper passwordClear, rePasswordClear;
    private FormButtonEnabler finishEnabler;

    private TextView findPwdByPhone;


    /**
     * One request field per server call, each paired with a callback created on first use and
     * reused. Callbacks null their request field when they finish.
     */
    MapiRequest picCodeRequest;
    private MapiCallback picCodeCallback;
    MapiRequest verifyPicRequest;
    private MapiCallback verifyPicCallback;
    MapiRequest smsRequest;
    private MapiCallback smsCallback;
    MapiRequest verifyCodeRequest;
    private MapiCallback verifyCodeCallback;
    MapiRequest resetPwdRequest;
    private MapiCallback resetPwdCallback;

    /**
     * Mode from the launch URI, either "phone" or "username". It stays null when the intent has no
     * data URI.
     */
    String findType;
    /**
     * Phone-flow data from the launch extras. Its smsToken and phone are sent by resetPassword in
     * phone mode.
     */
    private SmsLoginParams phoneInfo;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.password_fragment, container, false);

        stepOneLayout = contentView.findViewById(R.id.step1);
        stepTwoLayout = contentView.findViewById(R.id.step2);
        stepThreeLayout = contentView.findViewById(R.id.step3);
        stepLayout = contentView.findViewById(R.id.step_layout);
        textStepLayout = contentView.findViewById(R.id.text_step_layout);
        textStep1 = (CheckedTextView) contentView.findViewById(R.id.text_step1);
        textStep2 = (CheckedTextView) contentView.findViewById(R.id.text_step2);
        textStep3 = (CheckedTextView) contentView.findViewById(R.id.text_step3);
        rovalStep1 = (CheckedTextView) contentView.findViewById(R.id.roval_step1);
        rovalStep2 = (CheckedTextView) contentView.findViewById(R.id.roval_step2);
        rovalStep3 = (CheckedTextView) contentView.findViewById(R.id.roval_step3);
        lineStep2 = (CheckedTextView) contentView.findViewById(R.id.line_step2);
        lineStep3 = (CheckedTextView) contentView.findViewById(R.id.line_step3);

        //step1
        accountInput = (EditText) contentView.findViewById(R.id.text_account);
        verifyCodeImgInput = (EditText) contentView.findViewById(R.id.text_verify_code_img);
        verifyCodeImage = (ImageView) contentView.findViewById(R.id.verify_code_img);
        verifyAccountButton = (Button) contentView.findViewById(R.id.btn_verify_account);
        // All three action buttons start disabled. Each is later handed to a FormButtonEnabler
        // together with the inputs of its step.
        verifyAccountButton.setEnabled(false);
        verifyCodeProgress = (ProgressBar) contentView.findViewById(R.id.progress_img);
        accountClear = new EditTextClearHelper(accountInput, (ImageView) contentView.findViewById(R.id.account_clear));
        verifyCodeImgClear = new EditTextClearHelper(verifyCodeImgInput, (ImageView) contentView.findViewById(R.id.verify_code_img_clear));

        //step2
        smsTip = (TextView) contentView.findViewById(R.id.text_sms_tip);
        bserviceSmsTip = (TextView) contentView.findViewById(R.id.text_sms_tip_bservice);
        smsCodeInput = (EditText) contentView.findViewById(R.id.text_verify_code_sms);
        refreshSmsCode = (TextView) contentView.findViewById(R.id.refresh_verify_code_sms);
        smsVerifyButton = (Button) contentView.findViewById(R.id.btn_verify_sms);
        smsVerifyButton.setEnabled(false);
        smsCodeClear = new EditTextClearHelper(smsCodeInput, (ImageView) contentView.findViewById(R.id.verify_code_sms_clear));

        //step3
        accountVerifyText = (TextView) contentView.findViewById(R.id.text_account_verify);
        passwordInput = (EditText) contentView.findViewById(R.id.text_password);
        rePasswordInput = (EditText) contentView.findViewById(R.id.text_password_again);
        finishButton = (Button) contentView.findViewById(R.id.btn_finish);
        finishButton.setEnabled(false);
        passwordClear = new EditTextClearHelper(passwordInput, (ImageView) contentView.findViewById(R.id.password_clear));
        rePasswordClear = new EditTextClearHelper(rePasswordInput, (ImageView) contentView.findViewById(R.id.password_again_clear));
        accountEnabler = new FormButtonEnabler(verifyAccountButton, new EditText[]{accountInput, verifyCodeImgInput});
        smsVerifyEnabler = new FormButtonEnabler(smsVerifyButton, new EditText[]{smsCodeInput});
        finishEnabler = new FormButtonEnabler(finishButton, new EditText[]{passwordInput, rePasswordInput});

        //switch
        findPwdByPhone = (TextView) contentView.findViewById(R.id.find_pwd_by_phone);
        // The phone-based route is offered only when UrlHelper.isHoneycombOrLater() holds.
        // Otherwise the link is set to GONE and gets no listener.
        if (UrlHelper.isHoneycombOrLater()) {
            findPwdByPhone.setVisibility(View.VISIBLE);
            findPwdByPhone.setOnClickListener(new FindPwdByPhoneClickListener(this));
        } else {
            findPwdByPhone.setVisibility(View.GONE);
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                // phoneInfo stays null when the extra is absent. resetPassword checks for that
                // before reading it.
                phoneInfo = (SmsLoginParams) extras.getSerializable("BUNDLE_PHONEINFO");
                // A username extra fills both the step-three account label and the step-one
                // account field.
                if (!TextUtils.isEmpty(extras.getString("BUNDLE_USERNAME"))) {
                    accountVerifyText.setText(extras.getString("BUNDLE_USERNAME"));
                    accountInput.setText(extras.getString("BUNDLE_USERNAME"));
                }
            }

            Uri data = intent.getData();
            if (data != null) {
                // BUNDLE_TYPE defaults to "username" only when a data URI exists. Without a URI,
                // findType stays null, neither mode branch below runs, and the layouts keep their
                // inflated visibility.
                if (data.getQueryParameter("BUNDLE_TYPE") != null) {
                    findType = data.getQueryParameter("BUNDLE_TYPE");
                } else {
                    findType = "username";
                }

                if (data.getQueryParameter("BUNDLE_USERNAME") != null) {
                    String username = data.getQueryParameter("BUNDLE_USERNAME");
                    // With the account already filled, focus moves straight to the picture-code
                    // field.
                    if (!TextUtils.isEmpty(username)) {
                        accountInput.setText(username);
                        verifyCodeImgInput.requestFocus();
                    }
                }
            }

            // Phone mode hides the indicator and shows only the new-password form. Username mode
            // shows the indicator and starts at step one.
            if (CommonUtils.equalsText("phone", findType)) {
                title = getString(R.string.password_setting_by_phone_title);
                stepLayout.setVisibility(View.GONE);
                textStepLayout.setVisibility(View.GONE);

                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.VISIBLE);
            } else if (CommonUtils.equalsText("username", findType)) {
                title = getString(R.string.password_title);
                stepLayout.setVisibility(View.VISIBLE);
                textStepLayout.setVisibility(View.VISIBLE);

                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.GONE);
            }
        }

        // init step
        textStep1.setChecked(true);
        rovalStep1.setChecked(true);
        textStep2.setChecked(false);
        rovalStep2.setChecked(false);
        lineStep2.setChecked(false);
        textStep3.setChecked(false);
        rovalStep3.setChecked(false);
        lineStep3.setChecked(false);

        //event
        verifyCodeImage.setOnClickListener(new ImageRefreshClickListener(this));
        verifyAccountButton.setOnClickListener(new Step1ClickListener(this));
        bserviceSmsTip.setOnClickListener(new SmsTipContactServiceClickListener(this));
        refreshSmsCode.setOnClickListener(new SmsClickListener(this));
        smsVerifyButton.setOnClickListener(new Step2ClickListener(this));
        finishButton.setOnClickListener(new Step3ClickListener(this));

        // next
        requestPictureCode();

        // The window resizes for the soft keyboard, and the keyboard stays hidden when the page
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar with the title chosen in createContentView, with both
        // right-side controls hidden.
        View titleBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleBar.findViewById(R.id.title_name)).setText(title);
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) titleBar.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBar);
        return builder.build();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.password_title);
    }

    @Override
    protected String getPageTag() {
        return "page_findpass";
    }

    /**
     * Aborts any earlier picture-code request first, so only the newest request is live for
     * CaptchaCallback. Sends no parameters. Logs a stat on every call, including the automatic
     * ones at creation and after a failed step one.
     */
    final void requestPictureCode() {
        cancelPictureCode();
        if (picCodeCallback == null) {
            picCodeCallback = new CaptchaCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/dynamicPic/creat.action";
        picCodeRequest = MapiRequestFactory.create(url, CaptchaResponse.class, params);
        getMapiService().exec(picCodeRequest, picCodeCallback);

        // ecom stat
        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.password_stat_all_id), getString(R.string.password_stat_image_click_name));
    }

    /**
     * Aborts only when both the request and its callback exist, but always clears the request
     * field, so repeated calls are harmless.
     */
    private void cancelPictureCode() {
        if (picCodeRequest != null && picCodeCallback != null) {
            getMapiService().abort(picCodeRequest, picCodeCallback, true);
        }
        picCodeRequest = null;
    }

    /**
     * Step one sends the account text as "email" together with the typed picture code.
     * StepOneRequestCallback then advances to step two or fetches a new picture.
     */
    final void verifyPictureCode() {
        cancelVerifyPicture();
        if (verifyPicCallback == null) {
            verifyPicCallback = new StepOneRequestCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", accountInput.getText().toString());
        params.put("verifyCode", verifyCodeImgInput.getText().toString());
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/dynamicPic/verify.action";
        verifyPicRequest = MapiRequestFactory.create(url, BaseResponse2.class, params);
        getMapiService().exec(verifyPicRequest, verifyPicCallback);
    }

    /**
     * Package-visible so DialogCancelListener can abort this request when the loading dialog is
     * cancelled.
     */
    final void cancelVerifyPicture() {
        if (verifyPicRequest != null && verifyPicCallback != null) {
            getMapiService().abort(verifyPicRequest, verifyPicCallback, true);
        }
        verifyPicRequest = null;
    }

    /**
     * Asks the server to send an SMS code for the account, sent as "email". SmsSendRequestCallback
     * updates the tip text and starts the resend countdown.
     */
    final void requestSmsCode() {
        cancelSmsRequest();
        if (smsCallback == null) {
            smsCallback = new SmsSendRequestCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", accountInput.getText().toString());
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/findpwd/mobile.action";
        smsRequest = MapiRequestFactory.create(url, PhoneVerifyResponse.class, params);
        getMapiService().exec(smsRequest, smsCallback);

        // ecom stat
        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.password_stat_all_id), getString(R.string.password_stat_sms_click_name));
    }

    private void cancelSmsRequest() {
        if (smsRequest != null && smsCallback != null) {
            getMapiService().abort(smsRequest, smsCallback, true);
        }
        smsRequest = null;
    }

    /**
     * Step two checks the typed SMS code against the account. The result goes to Step2Callback.
     */
    final void verifyCode() {
        cancelVerifyCode();
        if (verifyCodeCallback == null) {
            verifyCodeCallback = new Step2Callback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", accountInput.getText().toString());
        params.put("verifyCode", smsCodeInput.getText().toString());
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/findpwd/verifyCode.action";
        verifyCodeRequest = MapiRequestFactory.create(url, BaseResponse2.class, params);
        getMapiService().exec(verifyCodeRequest, verifyCodeCallback);
    }

    final void cancelVerifyCode() {
        if (verifyCodeRequest != null && verifyCodeCallback != null) {
            getMapiService().abort(verifyCodeRequest, verifyCodeCallback, true);
        }
        verifyCodeRequest = null;
    }

    /**
     * Final step: sends the account and the new password twice. Phone mode, when phoneInfo is
     * present, uses a separate reset endpoint and adds appId 1, the "findPwd" function name, and
     * the SMS token and phone from phoneInfo. Username mode posts only the three fields to the
     * findpwd endpoint.
     */
    final void resetPassword() {
        cancelResetPassword();
        if (resetPwdCallback == null) {
            resetPwdCallback = new Step3Callback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", accountInput.getText().toString());
        params.put("password", passwordInput.getText().toString());
        params.put("rePassword", rePasswordInput.getText().toString());

        StringBuilder sb = new StringBuilder();
        if (CommonUtils.equalsText("phone", findType) && phoneInfo != null) {
            sb.append(ApiUrlProvider.getInstance().getApiUrl(false) + "/api/ext/user/resetPassword");
            params.put("appId", 1);
            params.put("funcName", "findPwd");
            params.put("smsToken", phoneInfo.smsToken);
            params.put("phone", phoneInfo.phone);
        } else if (CommonUtils.equalsText("username", findType)) {
            sb.append(ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/findpwd/verifyPwd.action");
        }

        resetPwdRequest = MapiRequestFactory.create(sb.toString(), BaseResponse2.class, params);
        getMapiService().exec(resetPwdRequest, resetPwdCallback);
    }

    final void cancelResetPassword() {
        if (resetPwdRequest != null && resetPwdCallback != null) {
            getMapiService().abort(resetPwdRequest, resetPwdCallback, true);
        }
        resetPwdRequest = null;
    }

    /**
     * Closes this page when a started activity returns RESULT_OK with request code 0, the code
     * used by FindPwdByPhoneClickListener, or with request code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 || requestCode == 1) {
                //success
                closePage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_login: //login
                break;
            default:
        }
    }

    /**
     * Cancels the countdown so its ticks stop writing to refreshSmsCode once the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the debug configuration helper off each time the page resumes.
        DebugConfigHelper.getInstance().setEnabled(false);
    }

    /**
     * Aborts all five kinds of pending request when the page stops. Each request field is nulled,
     * so later actions start new requests.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelPictureCode();
        cancelVerifyPicture();
        cancelSmsRequest();
        cancelVerifyCode();
        cancelResetPassword();
    }

    /**
     * Resend countdown for the SMS code. While it runs, the refresh link is disabled and shows the
     * remaining seconds. When it finishes, the link gets back its normal text and is enabled.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            refreshSmsCode.setText(R.string.password_verify_code_sms);
            refreshSmsCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59,950 ms left shows 59. With the 100 ms interval used
            // by SmsSendRequestCallback, the label is rewritten about ten times per second but its
            // number changes once per second.
            refreshSmsCode.setText(getString(R.string.password_verify_code_sms_countdown, String.valueOf(millisUntilFinished / 1000)));
            refreshSmsCode.setEnabled(false);
        }
    }

}
