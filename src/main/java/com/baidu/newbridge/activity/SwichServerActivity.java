/*
 * Debug screen for storing three server addresses (RD, QA, online) and choosing which one is
 * active. Each address is DES-encrypted with DesCipher.defaultKey, Base64-encoded and stored under
 * its own preference key. onCreate decrypts the stored addresses back into the edit fields and
 * ticks the box for the stored type. The switch button writes the type (2 QA, 1 RD, 0 online) and
 * copies the chosen field's text, encrypted, to "com.baidu.newbridge.url". It then restarts the
 * app at SplashActivity in a cleared task.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.PrefsUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.newbridge.utils.crypto.DesCipher;

/**
 * Switch Server.
 */
public class SwichServerActivity extends Activity implements
        View.OnClickListener {
    private EditText rdUrlEdit;
    private EditText qaUrlEdit;
    private EditText onlineUrlEdit;

    private Button rdOkButton;
    private Button qaOkButton;
    private Button onlineOkButton;

    private Button switchButton;
    private TextView logView;

    private CheckBox rdCheckBox;
    private CheckBox qaCheckBox;
    /**
     * Stored type: 2 means QA, 1 means RD, and anything else is treated as online.
     */
    private int envType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.secret_layout);
        switchButton = (Button) findViewById(AppResources.IdRes.button3);
        switchButton.setOnClickListener(this);

        rdUrlEdit = (EditText) findViewById(AppResources.IdRes.text_rd);
        qaUrlEdit = (EditText) findViewById(AppResources.IdRes.text_qa);
        onlineUrlEdit = (EditText) findViewById(AppResources.IdRes.text_online);

        rdOkButton = (Button) findViewById(AppResources.IdRes.ok_rd);
        qaOkButton = (Button) findViewById(AppResources.IdRes.ok_qa);
        onlineOkButton = (Button) findViewById(AppResources.IdRes.ok_online);


        rdOkButton.setOnClickListener(this);
        qaOkButton.setOnClickListener(this);
        onlineOkButton.setOnClickListener(this);

        // A missing or empty stored value leaves the field blank.
        String url = PrefsUtils.getString2("com.baidu.newbridge.url.qa", null);
        if (!TextUtils.isEmpty(url)) {
            qaUrlEdit.setText(decryptUrl(url));
        }

        url = PrefsUtils.getString2("com.baidu.newbridge.url.rd", null);
        if (!TextUtils.isEmpty(url)) {
            rdUrlEdit.setText(decryptUrl(url));
        }

        url = PrefsUtils.getString2("com.baidu.newbridge.url.online", null);
        if (!TextUtils.isEmpty(url)) {
            onlineUrlEdit.setText(decryptUrl(url));
        }

        logView = (TextView) findViewById(AppResources.IdRes.text_switch_sever_log);
        // Defaults to 0 (online) when no type has been stored.
        envType = PrefsUtils.getInt2("com.baidu.newbridge.url.type", 0);
        rdCheckBox = (CheckBox) findViewById(AppResources.IdRes.chk_rd);
        qaCheckBox = (CheckBox) findViewById(AppResources.IdRes.chk_qa);
        if (envType == 2) {
            qaCheckBox.setChecked(true);
            appendLog("当前环境：QA环境!!!");
        } else if (envType == 1) {
            rdCheckBox.setChecked(true);
            appendLog("当前环境：RD环境!!!");
        } else {
            appendLog("当前环境：正式环境！！！");
        }


    }

    /**
     * Reverses encryptUrl by Base64-decoding and then DES-decrypting. It returns null for empty
     * input, for an empty decode result, or when decryption throws (the stack trace is printed).
     */
    private String decryptUrl(String str) {
        String url = null;
        if (!TextUtils.isEmpty(str)) {
            byte[] src = Base64Util.decode(str);
            if (src != null && src.length > 0) {
                byte[] result = null;
                try {
                    result = DesCipher.decrypt(src, DesCipher.defaultKey);
                    url = new String(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return url;
    }

    /**
     * Encodes the text with the platform charset, DES-encrypts it and Base64-encodes it;
     * decryptUrl builds the String back with the same default charset. An empty field is still
     * encrypted and saved.
     */
    private String encryptUrl(String str) {
        return Base64Util.encode(DesCipher.encrypt(str.getBytes(),
                DesCipher.defaultKey));
    }

    private void appendLog(String log) {
        // Every entry gets the same prefix and its own line.
        logView.append("nbcps: # " + log + "\n");
    }

    @Override
    public void onClick(View v) {
        String url;
        // The buttons are compared by identity. Besides the three save buttons only switchButton
        // is registered, so the final else handles the switch.
        if (v == qaOkButton) {
            url = qaUrlEdit.getText().toString();
            // Saving stores only that environment's address; the active address and type do not
            // change.
            PrefsUtils.putString("com.baidu.newbridge.url.qa", encryptUrl(url));
            appendLog("已保存QA环境地址 " + qaUrlEdit.getText().toString());
        } else if (v == rdOkButton) {
            url = rdUrlEdit.getText().toString();
            PrefsUtils.putString("com.baidu.newbridge.url.rd", encryptUrl(url));
            appendLog("已保存RD环境地址 " + rdUrlEdit.getText().toString());
        } else if (v == onlineOkButton) {
            url = onlineUrlEdit.getText().toString();
            PrefsUtils.putString("com.baidu.newbridge.url.online", encryptUrl(url));
            appendLog("已保存正式环境地址 " + onlineUrlEdit.getText().toString());
        } else {
            // Both boxes ticked logs an error and saves nothing; no box ticked selects online.
            if (qaCheckBox.isChecked() && rdCheckBox.isChecked()) {
                appendLog("发生错误... 至多选择一个选项切换.");
                return;
            } else if (qaCheckBox.isChecked()) {
                appendLog("当前环境切换为：QA环境!!!");
                PrefsUtils.putInt("com.baidu.newbridge.url.type", 2);

                url = qaUrlEdit.getText().toString();
                // The active address comes from the field's current text, not from the saved
                // per-environment value, so unsaved edits also take effect.
                PrefsUtils.putString("com.baidu.newbridge.url", encryptUrl(url));
            } else if (rdCheckBox.isChecked()) {
                appendLog("当前环境切换为：RD环境!!!");
                PrefsUtils.putInt("com.baidu.newbridge.url.type", 1);

                url = rdUrlEdit.getText().toString();
                PrefsUtils.putString("com.baidu.newbridge.url", encryptUrl(url));
            } else {
                appendLog("当前环境切换为：正式环境!!!");
                PrefsUtils.putInt("com.baidu.newbridge.url.type", 0);

                url = onlineUrlEdit.getText().toString();
                PrefsUtils.putString("com.baidu.newbridge.url", encryptUrl(url));
            }

            appendLog("当前portal：" + url + " 1秒后重启...");

            // Posted without a delay, so the restart runs on the main looper after this click
            // handler returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // 重新进入启动页以使用新的环境地址
                    Intent intent = new Intent(SwichServerActivity.this,
                            SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing activities from the
                    // task, so the app restarts from the splash and reads the new settings.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

            });
        }

    }
}
