/*
 * Cashier screen for one order. It reads the amount, order id, goods texts and industry id from
 * saved state or launch extras, shows the formatted amount, and asks PayPresenter to request
 * payment when the pay button is clicked. startWalletPay, part of PayView, stores the payment info
 * and hands it to BaiduWallet together with a WalletPayCallback. onPayResult turns the wallet
 * state codes into toasts, and on success or failure returnToCaller sends a scheme URI chosen by
 * industry id and finishes. industryId also picks the page name and the action log key.
 */
package com.baidu.merchant.sv.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.pay.injection.PayComponent;
import com.baidu.merchant.sv.ui.pay.injection.PayModule;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.pridevik.core.Logger;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends SVBaseToolBarActivity implements PayView {

    /**
     * The amount exactly as displayed; onPayClick sends ten times this value to the presenter.
     */
    private long payMoney;

    private long orderId;

    private String goodsName;
    private String goodsDesc;
    public PayPresenter presenter;
    @Bind(R.id.pay_money)
    TextView mPayMoneyTextView;
    @Bind(R.id.cashier_pay)
    Button mPayBtn;

    private int industryId;

    NuomiProgressDialogV progressDialog;

    /**
     * Payment info from the last startWalletPay call; on success, parseOrderNo reads the trace
     * number out of it.
     */
    private String payUrl;

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        PayComponent.builder()
                .activityComponent(activityComponent)
                .apiModule(new ApiModule(this))
                .payModule(new PayModule(this))
                .build()
                .inject(this);
    }


    /**
     * Only industries 2 and 6 have page names; any other id yields null.
     */
    @Override
    protected String getPageName() {
        String tag = null;
        if (industryId == 2) {
            tag = "page_sv_1919_pay_check";
        } else if (industryId == 6) {
            tag = "page_sv_wangshop_pay_check";
        }
        return tag;
    }



    /**
     * Returns null for a null context; these extra keys must match the ones onCreate reads back.
     */
    public static Intent newIntent(Context context, long orderId, long payMoney, String goodsName, String goodsDesc, int industryId) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsDesc", goodsDesc);
        intent.putExtra("industryId", industryId);

        return intent;
    }

    /**
     * 支付结果
     */
    final void onPayResult(int stateCode, String payDesc) {
        // Code -5 (failure) and code 0 (success) both leave the screen through returnToCaller; 1
        // (processing) and 2 (cancelled) only show a toast and keep the activity open; any other
        // code is ignored.
        switch (stateCode) {
            case -5:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                returnToCaller(false);
                break;
            case 0: // 支付成功
                Logger.log("stateCode: "+stateCode+"payDesc: "+payDesc, new Object[0]);
                // The trace number comes from payUrl, so it is filled only when startWalletPay ran
                // before this result arrived.
                String traceNo = parseOrderNo(payUrl);
                Logger.log("traceNo: "+traceNo, new Object[0]);
                presenter.handlePaySuccess(traceNo);
                Toast.makeText(this, "支付完成", Toast.LENGTH_SHORT).show();
                // The change event is posted before returnToCaller finishes this activity.
                EventBus.getDefault().post(new OrderChangedEvent(true));
                returnToCaller(true);


                break;
            case 1:
                Toast.makeText(this, "支付处理中", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
                default: break;
        }
    }

    /**
     * Returns the value of the last order_no= parameter, up to the next & or the end of the
     * string. For example, "a=1&order_no=778&b=2" gives "778" and "x&order_no=55" gives "55".
     * Input without order_no= gives an empty string, and input that StringUtils.isEmpty flags
     * comes back unchanged.
     */
    private String parseOrderNo(String payInfo) {
        String ret = "";
        if (StringUtils.isEmpty(payInfo)) {
            return payInfo;
        }

        if (!payInfo.contains("order_no=")) {
            return ret;
        }
        String head = "order_no=";
        // Because of lastIndexOf, a repeated order_no resolves to its final occurrence.
        int index = payInfo.lastIndexOf(head);
        int beginIndex = index + head.length();

        String tail = "&";
        index = payInfo.indexOf(tail, beginIndex);
        // order_no may be the last parameter
        if (index < 0) {
            index = payInfo.length();
        }
        ret = payInfo.substring(beginIndex, index);

        return ret;
    }


    @Override
    public void startWalletPay(String info) {
        Logger.log("info: "+info, new Object[0]);
        payUrl = info;
        // These params give the wallet this app's name and package and this activity's class name.
        Map<String, String> dynamicParams = new HashMap<String, String>();
        dynamicParams.put("key_remote_app_name", "商户App");
        dynamicParams.put("key_remote_pkg_name", "com.nuomi.merchant");
        dynamicParams.put("key_remote_where_to_back", "com.baidu.merchant.sv.ui.pay.PayActivity");
        BaiduWallet.getInstance().doPay(PayActivity.this, info, new WalletPayCallback(this), dynamicParams);
    }

    public void returnToCaller(boolean flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String host = "";
        switch (industryId) {
            case 2:
                host += "bnm://svwinepaydone";
                break;
            case 6:
                host += "bnm://svshoppaydone";
                break;
        }
        Uri uri = Uri.parse(host);
        intent.setData(uri);

        intent.putExtra("orderId", orderId);
        intent.putExtra("pay_result", flag);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        setToolbarTitle(getString(R.string.cashier_title));
        // Saved state wins over the launch extras, so a recreated activity keeps its values; with
        // neither present, the fields stay 0 and null.
        if(savedInstanceState != null) {
            payMoney = savedInstanceState.getLong("payMoney");
            orderId = savedInstanceState.getLong("orderId");

            goodsName = savedInstanceState.getString("goodsName");
            goodsDesc = savedInstanceState.getString("goodsDesc");
            industryId = savedInstanceState.getInt("industryId");

        } else if (getIntent() != null
                && getIntent().getExtras() != null) {

            payMoney = getIntent().getExtras().getLong("payMoney");
            orderId = getIntent().getExtras().getLong("orderId");
            goodsName = getIntent().getExtras().getString("goodsName");
            goodsDesc = getIntent().getExtras().getString("goodsDesc");
            industryId = getIntent().getExtras().getInt("industryId");
        }
        // presenter has no null check here, so the injection in bindViewModel must already have
        // set it.
        presenter.attachView(this);
        String moneyStr = MoneyFormatter.format(this, payMoney);
        mPayMoneyTextView.setText(moneyStr);
        mPayBtn.setText(MoneyFormatter.format(this, R.string.cashier_verify_pay, payMoney));
        // The presenter receives the progress dialog created here.
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "正在支付", false, new DialogCancelListener(this));
        presenter.setProgressDialog(progressDialog);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("PAYACTIVITY onDestroy", new Object[0]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @OnClick(R.id.cashier_pay)
    public void onPayClick() {
        // The presenter gets ten times payMoney while the screen shows payMoney unchanged; the log
        // key follows the same industry split as getPageName.
        presenter.requestPay(orderId, payMoney * 10, goodsName, goodsDesc);
        if (industryId == 2) {
            ActionLogManager.getInstance().logActionValue("page_sv_1919_pay_check/confirm", 1, 0d);
        } else if (industryId == 6) {
            ActionLogManager.getInstance().logActionValue("page_sv_wangshop_pay_check/confirm", 1, 0d);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the keys that onSaveInstanceState writes, except industryId, which onCreate
        // already read from the same bundle.
        if (savedInstanceState != null) {
            payMoney = savedInstanceState.getLong("payMoney");
            orderId = savedInstanceState.getLong("orderId");

            goodsName = savedInstanceState.getString("goodsName");
            goodsDesc = savedInstanceState.getString("goodsDesc");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes all five values that onCreate reads back from saved state.
        outState.putLong("payMoney", payMoney);
        outState.putLong("orderId", orderId);
        outState.putString("goodsName", goodsName);
        outState.putString("goodsDesc", goodsDesc);
        outState.putInt("industryId", industryId);
        super.onSaveInstanceState(outState);
    }
}
