/*
 * Screen where a user types an amount and recharges through the UnionPay module. onCreate finds
 * the views by resource name, and onClick checks the input, shows a progress dialog and starts
 * requestPay with this activity as both listener and host. The module answers through onComplete:
 * a failure hides the dialog and shows a toast, while success leaves the dialog up. Later,
 * onCheckUnionWidgetResult hides the dialog and either opens PaySuccessActivity or shows a
 * not-finished text. The dialog must be hidden on each of these exits, or it stays on screen.
 */
package com.baidu.ecom.paymodule.unionpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IUnionPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.base.widget.dialog.ProgressDialogUtil;
import com.baidu.ecom.paymodule.quickpay.PaySuccessActivity;

/**
 * 银联便捷支付：输入金额充值
 */
public class PayConvenientActivity extends BaiduActivity implements View.OnClickListener, IUnionPayModule.OnPayComplete {

    private EditText money;
    private TextView result;
    private Button payBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, ids and strings are looked up by name through SystemUtil, so resources with
        // these exact names must exist at run time.
        setContentView(SystemUtil.getLayoutId(this, "pay_convenient_layout"));
        Uri dataUri = getIntent().getData();
        // PayModule is set up from the launch URI only when the intent carries one; otherwise the
        // code relies on PayModule having been set up before.
        if (dataUri != null) {
            PayModule.init(getApplicationContext(), dataUri);
        }
        money = (EditText) findViewById(SystemUtil.getId(this, "union_pay_money"));
        result = (TextView) findViewById(SystemUtil.getId(this, "union_pay_result"));
        payBtn = (Button) findViewById(SystemUtil.getId(this, "union_pay_btn"));
        payBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is handled, though the listener could in principle be shared by
        // other views.
        if (v.getId() != SystemUtil.getId(this, "union_pay_btn")) {
            return;
        }
        String input = money.getText().toString();
        // An empty field is caught here, before parsing, so the user sees the null-amount text
        // rather than the input-error text.
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, SystemUtil.getStringId(this, "pay_num_is_null"), Toast.LENGTH_SHORT).show();
            return;
        }
        float amount;
        try {
            // For example "12.5" becomes 12.5f and "abc" goes to the catch. "-3" or "0" parse fine
            // and are left to requestPay, which answers MONEY_TOO_LESS.
            amount = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            Toast.makeText(this, SystemUtil.getStringId(this, "pay_input_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the request starts, because requestPay may report a failure
        // at once, on this thread, and that path hides the dialog.
        ProgressDialogUtil.show(this);
        PayModule.getInstance().getUnionPayModule().requestPay(amount, this, this);
    }

    @Override
    public boolean onComplete(IUnionPayModule.PayStatus payStatus, float remainAmount) {
        // On success the dialog stays up, since the arrival check is still running and
        // onCheckUnionWidgetResult will close it.
        if (payStatus.hasSucceed()) {
            // the order is placed; the payment result follows
            return true;
        }
        ProgressDialogUtil.hide();
        // Known codes map to fixed texts. Any other failure shows the server's message, or the
        // system_error text when that message is empty.
        if (payStatus.getCode() == IUnionPayModule.PayStatus.MONEY_TOO_LESS) {
            Toast.makeText(this, SystemUtil.getStringId(this, "kuai_qian_jinexuyaodayu0"), Toast.LENGTH_SHORT).show();
        } else if (payStatus.getCode() == IUnionPayModule.PayStatus.NETWORK_ERROR) {
            Toast.makeText(this, SystemUtil.getStringId(this, "network_error_retry"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, TextUtils.isEmpty(payStatus.getMessage())
                    ? getString(SystemUtil.getStringId(this, "system_error")) : payStatus.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // UnionPayModule hands this value back as its own ApiListener result.
        return false;
    }

    @Override
    public void onCheckUnionWidgetResult(int amt) {
        // Hidden first, as this callback ends every request that got as far as an order.
        ProgressDialogUtil.hide();
        // Only a positive amount counts as paid. A reported 0, or the -1 that UnionPayModule sends
        // when the check itself fails, both fall to the not-finished text.
        if (amt > 0) {
            Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
            intent.putExtra(PaySuccessActivity.KEY_SHOW_TXT,
                    getString(SystemUtil.getStringId(this, "kuai_qian_pay_success_format"), (float) amt));
            startActivity(intent);
            // This screen closes, so going back from the success page does not return to the
            // filled-in form.
            finish();
        } else {
            result.setText(SystemUtil.getStringId(this, "union_pay_not_finished"));
        }
    }

    @Override
    public void onTitleAttach() {
        // Titles the screen as a charge page and turns the left title-bar button into a back
        // button, handled below.
        setTitleText(SystemUtil.getStringId(this, "charge"));
        showLeftAsBack();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        // The left title-bar button closes the screen without touching any request in flight.
        finish();
    }
}
