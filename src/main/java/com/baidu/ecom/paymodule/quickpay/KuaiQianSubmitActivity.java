/*
 * Confirms a quick payment: it takes a KuaiQianSubmitRequest and a source type from the intent,
 * lets the user ask for an SMS code, and submits the request with the typed code. When a payment
 * made with a new card succeeds, ACTION_ADD_BANKCARD is first broadcast locally. Every success
 * then opens PaySuccessActivity with the amount and closes this screen. A failure keeps the screen
 * open and clears the code field only for a wrong code.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IQuickPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.UnionPayActivity;
import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.base.widget.CountDownButton;
import com.baidu.ecom.paymodule.base.widget.dialog.ProgressDialogUtil;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitResponse;

/**
 * 快钱支付确认：获取短信验证码并提交支付
 */
public class KuaiQianSubmitActivity extends BaiduActivity implements View.OnClickListener {

    /**
     * Intent keys read in onCreate; callers such as KuaiQianMainActivity put the request and the
     * source type under them.
     */
    public static final String KEY_SUBMIT_EXTRA = "kuaiqian_submit_extra";
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    /**
     * Paid with a bound card (1) or with a card bound by this payment (2).
     */
    public static final int SOURCE_BOUND_CARD = 1;
    /**
     * Only SOURCE_NEW_CARD changes behaviour: it triggers the add-card broadcast after success.
     */
    public static final int SOURCE_NEW_CARD = 2;

    /**
     * Filled from the intent and carried through to the submit call, where it also receives the
     * typed code.
     */
    KuaiQianSubmitRequest submitRequest;
    private int sourceType;

    private EditText validCode;
    private CountDownButton sendCodeBtn;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SystemUtil.getLayoutId(this, "kuai_qian_submit_layout"));
        submitRequest = getIntent().getParcelableExtra(KEY_SUBMIT_EXTRA);
        // A missing source type counts as a bound card, so no broadcast is sent.
        sourceType = getIntent().getIntExtra(KEY_SOURCE_TYPE, SOURCE_BOUND_CARD);
        // Without a request nothing can be shown or sent, so the screen closes before any view is
        // set up.
        if (submitRequest == null) {
            Toast.makeText(this, SystemUtil.getStringId(this, "system_error"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        TextView amount = (TextView) findViewById(SystemUtil.getId(this, "kuai_qian_submit_amount"));
        // The amount and phone are formatted into string resources that hold placeholders.
        amount.setText(getString(SystemUtil.getStringId(this, "kuai_qian_submit_amount_format"), submitRequest.getAmount()));
        TextView phone = (TextView) findViewById(SystemUtil.getId(this, "kuai_qian_submit_phone"));
        phone.setText(getString(SystemUtil.getStringId(this, "kuai_qian_submit_phone_format"), submitRequest.getPhone()));
        validCode = (EditText) findViewById(SystemUtil.getId(this, "kuai_qian_valid_code"));
        sendCodeBtn = (CountDownButton) findViewById(SystemUtil.getId(this, "kuai_qian_send_code"));
        sendCodeBtn.setOnClickListener(this);
        sendCodeBtn.setOnCountLisener(new CountDownButton.OnCountLisener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick() {
            }
        });
        submitBtn = (Button) findViewById(SystemUtil.getId(this, "kuai_qian_submit_btn"));
        submitBtn.setOnClickListener(this);
    }

    private void sendValidCode() {
        // The countdown starts before the code request and whatever its outcome. getDynNum is
        // given no callback, so this screen learns nothing of the result.
        sendCodeBtn.start();
        PayModule.getInstance().getQuickPayModule().getDynNum(submitRequest.getUid(), submitRequest.getAmount(),
                submitRequest.getOrderNo(), submitRequest.getPhone(), submitRequest.getCard(), submitRequest.getIdentity());
    }

    private void submit() {
        // Trimmed first, so a code of only spaces counts as empty and shows the input prompt.
        String code = validCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, SystemUtil.getStringId(this, "kuai_qian_input_valid_code"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is stored in the same request object that is then sent.
        submitRequest.setValidCode(code);
        ProgressDialogUtil.show(this);
        PayModule.getInstance().getQuickPayModule().submitRequest(submitRequest,
                new IQuickPayModule.NetCallBack<KuaiQianSubmitResponse>() {
                    @Override
                    public void onReceivedData(KuaiQianSubmitResponse data) {
                        ProgressDialogUtil.hide();
                        // Bound-card payments skip the broadcast.
                        if (sourceType == SOURCE_NEW_CARD) {
                            // the new card is bound now: the pay-type screen reloads its cards
                            LocalBroadcastManager.getInstance(KuaiQianSubmitActivity.this)
                                    .sendBroadcast(new Intent(UnionPayActivity.ACTION_ADD_BANKCARD));
                        }
                        Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
                        // The success text is built from the request's amount.
                        intent.putExtra(PaySuccessActivity.KEY_SHOW_TXT,
                                getString(SystemUtil.getStringId(KuaiQianSubmitActivity.this, "kuai_qian_pay_success_format"),
                                        submitRequest.getAmount()));
                        startActivity(intent);
                        // Closing here means going back from the success screen does not return to
                        // the code form.
                        finish();
                    }

                    @Override
                    public boolean onReceivedDataFailed(int errno) {
                        ProgressDialogUtil.hide();
                        // Only a wrong code empties the field for retyping; other errors keep the
                        // typed text.
                        if (errno == IQuickPayModule.ERROR_VALID_CODE) {
                            validCode.setText("");
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at run time, hence the if chain.
        int id = v.getId();
        if (id == SystemUtil.getId(this, "kuai_qian_send_code")) {
            sendValidCode();
        } else if (id == SystemUtil.getId(this, "kuai_qian_submit_btn")) {
            submit();
        }
    }

    @Override
    public void onTitleAttach() {
        // Sets the confirm-payment title and a back arrow once the title bar attaches.
        setTitleText(SystemUtil.getStringId(this, "kuai_qian_queren_zhifu"));
        showLeftAsBack();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        // Back closes the screen without submitting.
        finish();
    }
}
