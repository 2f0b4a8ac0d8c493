/*
 * A phone-number field, an SMS-code field and a resend button that together request a verification
 * code from the oapi SMS endpoint and collect the phone and code for the caller. funcName is set
 * only by configure, so requestSmsCode returns early until configure has run; setPhoneNumber and
 * setAppId fill in the phone and app id that are sent along. Responses and resend clicks go to
 * SmsCodeXCallback and SmsCodeXClickListener, which both receive this view. Error text appears in
 * one reusable dialog tied to the configured fragment. checkInput validates the entries and stores
 * them in the map that getParams returns.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class PhoneSmsCodeViewX extends LinearLayout {
    private MapiService dataService;
    /**
     * The last request sent, kept so cancelRequest can abort it; each requestSmsCode call replaces
     * it.
     */
    MapiRequest request;
    /**
     * Created once on the first request and reused for every later request and for abort.
     */
    private BaseResponseCallback<BaseResponse2> requestCallback;
    /**
     * Filled by checkInput with "phone" and "code". getParams returns this same map, so each
     * successful check overwrites the earlier values.
     */
    private Map<String, String> requestParams;
    /**
     * Runs for 60 seconds in 1-second ticks and drives the resend button's label and enabled
     * state.
     */
    CodeCountDownTimer countDownTimer;
    /**
     * The raw number from setPhoneNumber, or the field text when it is editable. It stays unmasked
     * even when the field shows a masked form.
     */
    String phone;
    String funcName;
    /**
     * Cleared by setPhoneNumber(..., false), so checkInput keeps the stored phone instead of
     * reading the masked text.
     */
    boolean phoneEditable = true;
    EditText phoneNum;
    EditText smsCode;
    Button refetchButton;
    private TextView phoneLabel;
    private TextView smsCodeLabel;
    /**
     * Needed for the dialog and its strings; while it is null, showErrorDialog does nothing.
     */
    BUFragment fragment;
    private NuomiAlertDialog dialog;
    private String appId;
    private EditTextClearHelper phoneClearHelper;
    private EditTextClearHelper smsClearHelper;
    private String paramsText;

    /**
     * The XML constructor leaves dataService null until configure supplies one.
     */
    public PhoneSmsCodeViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public PhoneSmsCodeViewX(Context context, MapiService dataService) {
        super(context);
        this.dataService = dataService;
        initViews();
    }

    /**
     * Returns silently when there is no service, function name or phone. Any earlier request is
     * aborted first, so at most one request is in flight.
     */
    final void requestSmsCode(String phone) {
        if (dataService == null || CommonUtils.isEmpty(funcName) || CommonUtils.isEmpty(phone))
            return;
        cancelRequest();
        if (requestCallback == null)
            requestCallback = new SmsCodeXCallback(this);
        String apiUrl;
        apiUrl = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> params = new HashMap<>();
        // appId stays null unless setAppId was called, and srcType is always sent as 0.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("appId", appId);
        params.put("funcName", funcName);
        params.put("srcType", 0);
        params.put("params", paramsText);
        params.put("phone", phone);
        // The response is parsed as BaseResponse2 and handed to the shared callback.
        request = MapiRequestFactory.create(apiUrl + "/oapi/tuan/sms/newGetCode", BaseResponse2.class, params);
        dataService.exec(request, requestCallback);
    }

    /**
     * Does nothing without a fragment or with an empty message. A dialog already on screen is
     * dismissed and shown again with the new text. It is built once with an OK button and reused
     * afterwards.
     */
    final void showErrorDialog(String errMsg) {
        if (fragment == null || CommonUtils.isEmpty(errMsg))
            return;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog == null) {
            dialog = DialogFactory.createAlertDialog(fragment.getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton(fragment.getString(R.string.dialog_ok),
                    new DialogNoOpXListener(this));
        }
        dialog.setMessage(errMsg);
        dialog.show();
    }

    /**
     * Inflates the layout into this view and links each clear icon to its field. The countdown
     * timer is created here but not started.
     */
    private void initViews() {
        inflate(getContext(), R.layout.common_phone_layout, this);
        phoneLabel = (TextView) findViewById(R.id.phone_label);
        smsCodeLabel = (TextView) findViewById(R.id.sms_code_label);
        phoneNum = (EditText) findViewById(R.id.phone_num);
        smsCode = (EditText) findViewById(R.id.sms_code);
        refetchButton = (Button) findViewById(R.id.refetch_verify_code);//重获取
        View phoneClear = findViewById(R.id.phone_num_clear);
        View smsClear = findViewById(R.id.sms_code_clear);
        phoneClearHelper = new EditTextClearHelper(phoneNum, phoneClear);
        smsClearHelper = new EditTextClearHelper(smsCode, smsClear);
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);

        refetchButton.setOnClickListener(new SmsCodeXClickListener(this));
        requestParams = new HashMap<>();
    }

    /**
     * An inner class, so it updates the outer view's resend button directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button gets its normal label back and can be pressed
            // again.
            refetchButton.setText(R.string.password_verify_code_sms);
            refetchButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45,300 ms left shows 45. The button stays
            // disabled on every tick.
            refetchButton.setText(getResources().getString(R.string.sms_retry_tip,
                    String.valueOf(millisUntilFinished / 1000)));
            refetchButton.setEnabled(false);
        }
    }

    /**
     * If funcName is empty or dataService or fragment is null, the whole call is ignored and no
     * field is set. An empty phoneTips or hint keeps the layout's own text.
     */
    public void configure(String phoneTips, String hint, String funcName,
                          MapiService dataService, BUFragment fragment, String params) {
        if (CommonUtils.isEmpty(funcName) || dataService == null || fragment == null)
            return;
        this.dataService = dataService;
        this.funcName = funcName;
        this.fragment = fragment;
        this.paramsText = params;
        if (!CommonUtils.isEmpty(phoneTips)) {
            phoneLabel.setText(phoneTips);
        }
        if (!CommonUtils.isEmpty(hint)) {
            phoneNum.setHint(hint);
        }
    }

    /**
     * An empty number is ignored. A non-editable number is shown masked and made unfocusable,
     * while the raw value is kept in phone.
     */
    public void setPhoneNumber(String phoneNumber, boolean editable) {
        if (CommonUtils.isEmpty(phoneNumber))
            return;
        phone = phoneNumber;
        phoneNum.setEnabled(editable);
        phoneEditable = editable;
        if (!editable) {
            phoneNum.setText(CommonUtils.maskPhone(phoneNumber));
            phoneNum.setFocusable(false);
        } else {
            phoneNum.setText(phoneNumber);

        }
    }

    /**
     * The mobile-number check runs only when the field is editable and a fragment is set. Without
     * a fragment, an invalid number passes this step.
     */
    public boolean checkInput() {
        if (phoneNum.isEnabled() && phoneEditable) {
            phone = phoneNum.getText().toString();
            if (!CommonUtils.isMobileNumber(phone) && fragment != null) {
                showErrorDialog(fragment.getString(R.string.phone_check_err));
                return false;
            }
        }

        // An empty code shows a toast and returns false before the map is touched, so earlier
        // values stay.
        String code = smsCode.getText().toString();
        if (CommonUtils.isEmpty(code)) {
            ToastUtils.showCenterToastContextRes(getContext(), R.string.sms_check_err);
            return false;
        }
        requestParams.put("phone", phone);
        requestParams.put("code", code);

        return true;
    }

    /**
     * Aborts only if a request was made at some point and a service exists.
     */
    public void cancelRequest() {
        if (dataService != null && request != null) {
            dataService.abort(request, requestCallback, true);
        }
    }

    /**
     * Returns null if the layout lacked either field; otherwise returns the phone field, then the
     * code field.
     */
    public EditText[] getEditText() {
        if (phoneNum != null && smsCode != null) {
            return new EditText[]{phoneNum, smsCode};
        }
        return null;
    }

    public Map<String, String> getParams() {
        return requestParams;
    }

    /**
     * Returns the displayed text, which is the masked form when the number is not editable.
     */
    public String getPhoneNum() {
        return phoneNum.getText().toString();
    }

    public void setAppId(String appId) {
        if (CommonUtils.isEmpty(appId)) {
            // An empty id falls back to "1".
            this.appId = "1";//default
        } else {
            this.appId = appId;
        }
    }
}
