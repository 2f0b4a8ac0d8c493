/*
 * Shows a payment-success screen with a confirm button that closes it. Text passed in the
 * "showTxt" extra replaces the layout's default message; when no such text was passed, pressing
 * confirm also sends the pay-success broadcast before finishing.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;

/**
 * 显示支付成功的界面
 */
public class PaySuccessActivity extends BaiduActivity {

    /**
     * Action of the broadcast sent on confirm when the screen was opened without custom text.
     */
    private static final String ACTION_PAY_SUCCESS = "com.nuomi.merchant.ztc.broadcast.PAY_SUCCESS";

    /**
     * Intent extra key callers use to supply the message shown on this screen.
     */
    public static final String KEY_SHOW_TXT = "showTxt";

    private TextView paySuccessTxt;
    private Button confirmButton;

    String showTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SystemUtil.getLayoutId(this, "pay_shortcut_detail_layout"));
        // Reads the extra only when the intent has extras; otherwise showTxt stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            showTxt = getIntent().getStringExtra(KEY_SHOW_TXT);
        }

        paySuccessTxt = (TextView) findViewById(SystemUtil.getId(this, "pay_success_text"));
        // An empty or missing message leaves the layout's own text unchanged.
        if (!TextUtils.isEmpty(showTxt)) {
            paySuccessTxt.setText(showTxt);
        }

        confirmButton = (Button) findViewById(SystemUtil.getId(this, "add_keyword_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only broadcast when no custom text was supplied
                if (TextUtils.isEmpty(showTxt)) {
                    sendBroadcast(new Intent(ACTION_PAY_SUCCESS));
                }
                PaySuccessActivity.this.finish();
            }
        });
    }

    @Override
    public void onTitleAttach() {
        // Clears the title text shown by the base activity.
        setTitleText("");
    }

}
