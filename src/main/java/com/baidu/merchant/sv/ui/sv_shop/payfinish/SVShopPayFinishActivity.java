/*
 * Shows the outcome of a payment, then routes the user back to SVShopMainActivity. onCreate reads
 * the order id and pay result from the launching intent's extras and renders a success or failure
 * status, with the id, into mDoneInfo. Each button and the back key log an action, open the main
 * screen on a chosen tab and finish. Only the order path also posts an OrderChangedEvent on the
 * default EventBus.
 */
package com.baidu.merchant.sv.ui.sv_shop.payfinish;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.pay.injection.PayComponent;
import com.baidu.merchant.sv.ui.pay.injection.PayModule;
import com.baidu.merchant.sv.ui.sv_shop.SVShopMainActivity;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

public class SVShopPayFinishActivity extends SVBaseToolBarActivity {

    private long orderId;
    private boolean payResult;

    @Bind(R.id.done_info)
    ImageTextView mDoneInfo;

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        // Builds a PayComponent around this activity's API and pay modules and injects into this
        // activity.
        PayComponent.builder()
                .activityComponent(activityComponent)
                .apiModule(new ApiModule(this))
                .payModule(new PayModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key takes the same route as the order button, so pressing back also logs, opens
        // the order tab and posts the change event.
        onGoOrderBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_shop_pay_finish_activity);
        setToolbarTitle(getString(R.string.pay_finish_title));
        // With no extras both fields keep their defaults, orderId 0 and payResult false, so the
        // failure status is shown with order id 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getLong("orderId");
            payResult = getIntent().getExtras().getBoolean("pay_result");
        }

        if (payResult) {
            mDoneInfo.setStatusWithHtml(R.mipmap.pay_finish_status_suc, getString(R.string.pay_finish_suc), getString(R.string.pay_finish_order_id_txt, String.valueOf(orderId)));
        } else {
            mDoneInfo.setStatusWithHtml(R.mipmap.order_status_closed, getString(R.string.pay_finish_fail), getString(R.string.pay_finish_order_id_txt, String.valueOf(orderId)));
        }

        mDoneInfo.setNextImgAndClick(false, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @OnClick(R.id.pay_go_order)
    public void onGoOrderBtn() {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_pay_result/order", 1, 0.0);
        Intent intent = new Intent(this, SVShopMainActivity.class);
        // tab 1 is the order list
        intent.putExtra("tab_action", 1);
        startActivity(intent);
        // The event is posted with true and only on the order path; onGoGoodsBtn posts no event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OrderChangedEvent(true));
        finish();
    }

    @OnClick(R.id.pay_go_goods)
    public void onGoGoodsBtn() {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_pay_result/deal", 1, 0.0);
        Intent intent = new Intent(this, SVShopMainActivity.class);
        // tab 0 is the goods list
        intent.putExtra("tab_action", 0);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getPageName() {
        return "page_sv_wangshop_pay_result";
    }
}
