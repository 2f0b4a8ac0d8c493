/*
 * Form block for entering a phone number and an SMS code and for fetching that code from a server.
 * Callers first bind a business type, a MapiService and a fragment through one of the bindSmsCode
 * methods; without them requests and error dialogs do nothing. requestSmsCode builds one of two
 * request shapes from bizType and runs it through the service. CodeCountDownTimer counts down on
 * the refetch button, and validateInput checks the fields and fills the map that getParams
 * returns.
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

public class PhoneSmsCodeView extends LinearLayout {
    EditText phoneEdit;
    EditText smsEdit;
    Button refetchButton;
    CodeCountDownTimer countDownTimer;
    private TextView phoneLabel;
    private TextView smsCodeLabel;
    private EditTextClearHelper phoneClearBinder;
    private EditTextClearHelper smsClearBinder;
    String bizType;
    BUFragment fragment;
    MapiRequest request;
    int verifyType;
    /**
     * Raw number from setPhone; validateInput sends it while the box is disabled.
     */
    String phone;
    boolean phoneEditable;
    /**
     * Filled by validateInput with phone and code; the keys are overwritten on each successful
     * call.
     */
    private Map<String, String> params;
    private MapiService requestService;
    private BaseResponseCallback<BaseResponse2> responseListener;

    private NuomiAlertDialog alertDialog;

    public PhoneSmsCodeView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public PhoneSmsCodeView(Context context, MapiService service) {
        super(context);
        this.requestService = service;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.common_phone_layout, this);
        phoneLabel = (TextView)this.findViewById(R.id.phone_label);
        smsCodeLabel = (TextView)this.findViewById(R.id.sms_code_label);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        smsEdit = (EditText) findViewById(R.id.sms_code);
        refetchButton = (Button) findViewById(R.id.refetch_verify_code);
        View phoneClear = findViewById(R.id.phone_num_clear);
        View smsClear = findViewById(R.id.sms_code_clear);
        phoneClearBinder = new EditTextClearHelper(phoneEdit, phoneClear);
        smsClearBinder = new EditTextClearHelper(smsEdit, smsClear);
        // 60000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        refetchButton.setOnClickListener(new SmsCodeClickListener(this));
        params = new HashMap<>();
    }

    public void bindSmsCode(String bizType, MapiService request, BUFragment fragment) {
        bindSmsCodeFull("", "", "", "", bizType, request, fragment);
    }

    public void bindSmsCodeWithVerifyType(
            String bizType, MapiService request, BUFragment fragment, int verifyType) {
        // verifyType is stored even when the binding is rejected; only the finance request sends
        // it.
        bindSmsCodeFull("", "", "", "", bizType, request, fragment);
        this.verifyType = verifyType;
    }

    public void bindSmsCodeWithHints(
            String phoneLabelHint, String phoneHint, String bizType, MapiService request, BUFragment fragment) {
        bindSmsCodeFull(phoneLabelHint, phoneHint, "", "", bizType, request, fragment);
    }

    public void bindSmsCodeFull(
            String phoneLabelHint, String phoneHint, String smsLabelHint, String smsHint, String bizType, MapiService request, BUFragment fragment) {
        // All three are required; if any is missing the whole call is ignored, hints included.
        // Empty hints keep the layout's own texts.
        if (!CommonUtils.isEmpty(bizType) && request != null && fragment != null) {
            this.requestService = request;
            this.bizType = bizType;
            this.fragment = fragment;
            if (!CommonUtils.isEmpty(phoneLabelHint)) {
                phoneLabel.setText(phoneLabelHint);
            }
            if (!CommonUtils.isEmpty(phoneHint)) {
                phoneEdit.setHint(phoneHint);
            }
            if (!CommonUtils.isEmpty(smsLabelHint)) {
                smsCodeLabel.setText(smsLabelHint);
            }
            if (!CommonUtils.isEmpty(smsHint)) {
                smsEdit.setHint(smsHint);
            }
        }
    }

    /**
     * An empty number is ignored. When not editable, the box shows the masked number and cannot
     * take focus, while the raw number stays in phone for the request params.
     */
    public void setPhone(String phone, boolean editable) {
        if (!CommonUtils.isEmpty(phone)) {
            this.phone = phone;
            phoneEdit.setEnabled(editable);
            phoneEditable = editable;
            if (!editable) {
                phoneEdit.setText(CommonUtils.maskPhone(phone));
                phoneEdit.setFocusable(false);
            } else {
                phoneEdit.setText(phone);
            }
        }
    }

    /**
     * The number is read from the box only while it is enabled, so a disabled masked box does not
     * overwrite phone. An invalid number ends validation with a dialog only when a fragment is
     * bound. An empty code shows a toast and returns false. On success phone and code go into
     * params.
     */
    public boolean validateInput() {
        boolean isValid = false;
        if (phoneEdit.isEnabled()) {
            phone = phoneEdit.getText().toString();
            if (!CommonUtils.isMobileNumber(phone) && fragment != null) {
                showErrorDialog(fragment.getString(R.string.phone_check_err));
                return isValid;
            }
        }
        String smsCode = smsEdit.getText().toString();
        if (CommonUtils.isEmpty(smsCode)) {
            ToastUtils.showCenterToastContextRes(getContext(), R.string.sms_check_err);
            return isValid;
        }
        params.put("phone", phone);
        params.put("code", smsCode);
        isValid = true;
        return isValid;
    }

    /**
     * True when either field differs from the given values.
     */
    public boolean isInputChanged(String phone, String sms) {
        String pNow = phoneEdit.getText().toString();
        String sNow = smsEdit.getText().toString();
        return !(CommonUtils.equalsText(phone, pNow) && CommonUtils.equalsText(sms, sNow));
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Needs both a service and an earlier request; the shared responseListener is passed along
     * with it.
     */
    public void cancelRequest() {
        if (requestService != null && request != null) {
            requestService.abort(request, responseListener, true);
        }
    }

    public EditText[] getEditText() {
        if (phoneEdit != null && smsEdit != null) {
            return new EditText[] {phoneEdit, smsEdit};
        }
        return null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Returns the box text, which is the masked number after setPhone with editable false.
     */
    public String getPhoneNum() {
        return phoneEdit.getText().toString();
    }

    public String getSmscode() {
        return smsEdit.getText().toString();
    }

    /**
     * Only toggles the box and leaves phone as is; once enabled, validateInput reads whatever text
     * the box shows, masked or not.
     */
    public void setPhoneNumEditable(boolean editable) {
        phoneEdit.setEnabled(editable);
    }

    /**
     * Does nothing without a service, a bizType or a number. Any earlier request is aborted first
     * so only one runs. The callback is created once and reused, so cancelRequest passes the same
     * object.
     */
    final void requestSmsCode(String phone) {
        if (requestService != null && (!CommonUtils.isEmpty(bizType))
                && (!CommonUtils.isEmpty(phone))) {
            cancelRequest();
            if (responseListener == null) {
                responseListener = new SmsCodeCallback(this);
            }
            StringBuilder url = new StringBuilder();
            // Local map, separate from the params field that validateInput fills.
            Map<String, Object> params = new HashMap<>();
            // The finance type uses the getApiUrl(true) host and sends the login ticket and
            // verifyType instead of the number. Every other type sends appId 1, the number and
            // bizType as funcName.
            if (CommonUtils.equalsText(bizType, "finance")) {
                url.append(ApiUrlProvider.getInstance().getApiUrl(true));
                url.append("/fin/mobile/atm/getCode");
                params.put("ticket", BUApplication.getPreference().getLoginTicket());
                params.put("verifyType", verifyType);
            } else {
                url.append(ApiUrlProvider.getInstance().getApiUrl(false));
                url.append("/sms/getCode");
                params.put("appId", 1);
                params.put("phone", phone);
                params.put("funcName", bizType);
            }
            request = MapiRequestFactory.create(url.toString(),
                BaseResponse2.class, params);
            requestService.exec(request, responseListener);
        }
    }

    /**
     * Needs a bound fragment and a non-empty message. The dialog is created once with the
     * fragment's activity and then reused; an open one is dismissed before it is shown again with
     * the new message.
     */
    final void showErrorDialog(String msg) {
        if (fragment != null && !CommonUtils.isEmpty(msg)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (alertDialog == null) {
                alertDialog = DialogFactory.createAlertDialog(fragment.getActivity());
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setPositiveButton(fragment.getString(R.string.dialog_ok), new DialogNoOpListener(this));
            }
            alertDialog.setMessage(msg);
            alertDialog.show();
        }
    }

    /**
     * Drives the refetch button. While ticking, the button is disabled and shows whole seconds
     * left, e.g. 45900 ms remaining shows 45. On finish it is enabled again with its normal text.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            refetchButton.setText(R.string.password_verify_code_sms);
            refetchButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            refetchButton.setText(getResources().getString(R.string.sms_retry_tip,
                String.valueOf(millisUntilFinished / 1000)));
            refetchButton.setEnabled(false);
        }
    }
}
