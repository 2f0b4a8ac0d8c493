/*
 * Collects an SMS code for the contract phone and submits it together with the parameters from the
 * launching intent. readIntent fills type, phone and paramsMap, and bindViews shows the masked
 * phone and routes both buttons to onClick. The get-code button calls SmsSender.send and starts a
 * 60-second CodeCountDownTimer, which disables the button and shows the seconds left. The submit
 * button adds validateCode and contractPhone to paramsMap and hands them to SmsSubmitter under the
 * call id for type. onSubmitSuccess sets RESULT_OK and finishes, and onStop releases the sender
 * and the submitter.
 */
package com.baidu.tuan.business.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.deal.sms.SmsSender;
import com.baidu.tuan.business.deal.sms.SmsSubmitter;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

import java.util.HashMap;
import android.text.TextUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 短信验证界面
 */
public class DealSMSVerifyFragment extends BUFragment implements View.OnClickListener {

    /**
     * Countdown length and tick period in milliseconds: 60000 / 1000 gives about 60 ticks before
     * the get-code button is enabled again.
     */
    private static long TIMEOUT = 60000;
    private static long TIMER_INTERVAL = 1000;

    private String type;
    private String phone;
    /**
     * Submission parameters from the "map" extra; onClick adds validateCode and contractPhone to
     * them before submitting.
     */
    private HashMap<String, Object> paramsMap;

    private EditTextClearHelper clearHelper;

    private TextView phoneView;
    private Button getCodeButton;
    private Button submitButton;

    private CodeCountDownTimer countDownTimer;

    private SmsSender smsSender;
    private SmsSubmitter submitter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.deal_sms_verify, container, false);
        //读取数据
        readIntent();

        bindViews(view);

        smsSender = new SmsSender(getMapiService(), this);
        // Created after readIntent, because the submitter is given the type read there.
        submitter = new SmsSubmitter(this, getMapiService(), type);

        // A new timer for the full 60 seconds; each tap on the get-code button restarts it.
        countDownTimer = new CodeCountDownTimer(TIMEOUT ,TIMER_INTERVAL);
        return view;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        TextView titleText = (TextView) view.findViewById(R.id.title_name);
        titleText.setText(R.string.deal_sms_verify);

        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new SmsBackListener(this));
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    /**
     * 读取传入的参数
     */
    private void readIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getString("type");
                phone = bundle.getString("phone");

                //提交时需要使用到的参数
                if (bundle.get("map") != null) {
                    // The extra is cast directly to HashMap; a null result is replaced by an empty
                    // map below.
                    paramsMap = (HashMap<String, Object>) bundle.getSerializable("map");
                }

                // This fallback applies only when extras exist; without a bundle, paramsMap stays
                // null.
                if (paramsMap == null) {
                    paramsMap = new HashMap<String, Object>();
                }
            }
        }
    }

    private void bindViews(View view) {
        if (view != null) {
            phoneView = (TextView)view.findViewById(R.id.deal_contractphone);
            if (!TextUtils.isEmpty(phone)) {
                // The phone is shown masked by CommonUtils.maskPhone; a missing phone fills the
                // format with an empty string.
                phoneView.setText(getString(R.string.deal_contract_phone, CommonUtils.maskPhone(phone)));
            } else {
                phoneView.setText(getString(R.string.deal_contract_phone, ""));
            }

            EditText editText = (EditText) view.findViewById(R.id.deal_sms_code);
            View clear = view.findViewById(R.id.deal_edit_text_clear);
            // clearHelper supplies the typed code that onClick checks and submits.
            clearHelper = new EditTextClearHelper(editText, clear);

            getCodeButton = (Button) view.findViewById(R.id.deal_get_sms);
            getCodeButton.setOnClickListener(this);

            submitButton = (Button) view.findViewById(R.id.deal_sms_submit);
            submitButton.setOnClickListener(this);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.deal_sms_verify);
    }

    @Override
    protected String getPageTag() {
        return "page_project_sms";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deal_get_sms) {
            // With no phone there is nothing to send, so the click is ignored and the timer does
            // not start.
            if (!TextUtils.isEmpty(phone)) {
                //统计打点
                StatHelper2.onEvent(BUApplication.getInstance2(), getResources().getString(R.string.xiangmu_duanxin_stat_all_id),
                        getResources().getString(R.string.xiangmu_duanxin_huoquyanzhengma_name));
                //统计打点
                ActionLogManager.getInstance().logActionValue("page_project_sms/sms_send", 1, 0.0);
                smsSender.send(phone);
                // Starting the timer right after sending disables the button from the first tick
                // onward.
                countDownTimer.start();
            }
        } else if (v.getId() == R.id.deal_sms_submit) {
            // An empty code shows a toast and sends no request.
            if (TextUtils.isEmpty(clearHelper.getText())) {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.deal_sms_code_hint);
            } else {
                //统计打点
                StatHelper2.onEvent(BUApplication.getInstance2(), getResources().getString(R.string.xiangmu_duanxin_stat_all_id),
                        getResources().getString(R.string.xiangmu_duanxin_xiayibu_name));
                //统计打点
                ActionLogManager.getInstance().logActionValue("page_project_sms/submit", 1, 0.0);
                showLoading(null);
                // The code and phone join whatever the launching screen put in the map, so both
                // travel in one submission.
                paramsMap.put("validateCode", clearHelper.getText());
                paramsMap.put("contractPhone", phone);
                // DealCallIds maps the deal type to the server call id used for submission.
                String callId = DealCallIds.getCallId(type);
                submitter.submit(callId, paramsMap);
            }
        }
    }

    /**
     * 提交的回调
     */
    public void onSubmitSuccess() {
        // Reports success to the activity's caller before closing.
        getActivity().setResult(Activity.RESULT_OK);
        finishActivity();
    }

    public void resetGetCodeButton() {
        // Cancelling the countdown lets the button be used again before the 60 seconds run out.
        countDownTimer.cancel();
        getCodeButton.setText(R.string.deal_sms_get_code_again);
        getCodeButton.setEnabled(true);
    }

    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button offers to send the code again.
            getCodeButton.setText(R.string.deal_sms_get_code_again);
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 42300 ms gives "42". The
            // button stays disabled on every tick.
            getCodeButton.setText(getString(R.string.deal_sms_getting_code,
                    String.valueOf(millisUntilFinished / TIMER_INTERVAL)));
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // Cancelled so that no later tick or finish writes to the button of a destroyed view.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both are only created in createContentView. Once released here they are not recreated
        // on restart.
        if (submitter != null) {
            submitter.release();
        }
        if (smsSender != null) {
            smsSender.release();
        }
    }

    /**
     * The back statistic is logged for every key event passed here, whatever the key, before the
     * default handling runs.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        //统计打点
        StatHelper2.onEvent(BUApplication.getInstance2(), getResources().getString(R.string.xiangmu_duanxin_stat_all_id),
                getResources().getString(R.string.xiangmu_duanxin_fanhui_name));
        return super.handleKeyDown(keyCode, event);
    }
}
