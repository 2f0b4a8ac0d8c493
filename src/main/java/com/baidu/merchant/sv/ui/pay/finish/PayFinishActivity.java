/*
 * Shows the outcome of a payment and a list of recommended items, then sends the user back to
 * SVMainActivity on a chosen tab. onCreate reads the order id and result flag from the extras,
 * sets the status icon and texts, attaches the pay presenter and starts loading; onRecommendLoaded
 * fills the list adapter. The two buttons start SVMainActivity with tab_action 1 (orders) or 0
 * (goods) and finish this screen; only the orders path posts an OrderChangedEvent on the default
 * EventBus.
 */
package com.baidu.merchant.sv.ui.pay.finish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.baidu.merchant.sv.SVMainActivity;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.entity.RecommendResponse;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.pay.PayPresenter;
import com.baidu.merchant.sv.ui.pay.injection.PayComponent;
import com.baidu.merchant.sv.ui.pay.injection.PayModule;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

public class PayFinishActivity extends SVBaseToolBarActivity implements PayFinishView {
    /**
     * Without extras these stay 0 and false, so the screen shows the failure status with order id
     * 0.
     */
    private long orderId;
    private boolean payResult;

    @Bind(R.id.pay_finish_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.done_info)
    ImageTextView mDoneInfo;

    RecommendListAdapter adapter;

    /**
     * Set by the PayComponent injection in bindViewModel.
     */
    public PayPresenter payPresenter;

    @Override
    protected String getPageName() {
        return "page_sv_1919_pay_result";
    }

    @Override
    public void onRecommendLoaded(RecommendResponse data) {
        // A null response or a null list leaves the adapter's current items unchanged.
        if (data != null && data.data != null) {
            adapter.setData(data.data);
        }
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        PayComponent.builder().activityComponent(activityComponent).apiModule(new ApiModule(this)).payModule(new PayModule(this)).build().inject(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to the orders tab, exactly like the orders button, including its log entry
        // and OrderChangedEvent.
        onGoOrderBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_finish_activity);
        setTitle(getString(R.string.pay_finish_title));

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getLong and getBoolean return 0 and false for missing keys.
            orderId = getIntent().getExtras().getLong("orderId");
            payResult = getIntent().getExtras().getBoolean("pay_result");
        }

        if (payResult) {
            // Success shows the success icon and text; either way the order id goes into the
            // second text, for example 123 becomes String.valueOf(123).
            mDoneInfo.setStatusWithHtml(R.mipmap.pay_finish_status_suc, getString(R.string.pay_finish_suc), getString(R.string.pay_finish_order_id_txt, String.valueOf(orderId)));
        } else {
            mDoneInfo.setStatusWithHtml(R.mipmap.order_status_closed, getString(R.string.pay_finish_fail), getString(R.string.pay_finish_order_id_txt, String.valueOf(orderId)));
        }
        mDoneInfo.setNextImgAndClick(false, null);

        // The page view is set and the view attached before loadData, so load status and results
        // have somewhere to go.
        payPresenter.setPageView(new LoadStatus(mRecyclerView));
        payPresenter.attachView(this);
        payPresenter.loadData();
        // Turns off the toolbar's up arrow, leaving back or the two buttons as the ways out.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);
        adapter = new RecommendListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        ItemClickSupport rvh = ItemClickSupport.addTo(mRecyclerView);

        // Each click on a recommendation row goes to RecommendClickListener with this activity.
        rvh.setOnItemClickListener(new RecommendClickListener(this));
    }

    @OnClick(R.id.pay_go_order)
    public void onGoOrderBtn() {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_pay_result/order", 1, 0.0);
        Intent intent = new Intent(this, SVMainActivity.class);
        // SVMainActivity reads this in onCreate or onNewIntent and selects bottom-bar position 1
        // on resume.
        intent.putExtra("tab_action", 1);
        startActivity(intent);
        // Posted after the start request, so subscribers learn that orders changed.
        EventBus.getDefault().post(new OrderChangedEvent(true));
        finish();
    }

    @OnClick(R.id.pay_go_goods)
    public void onGoGoodsBtn() {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_pay_result/deal", 1, 0.0);
        Intent intent = new Intent(this, SVMainActivity.class);
        // Position 0 selects the goods tab; no event is posted on this path.
        intent.putExtra("tab_action", 0);
        startActivity(intent);
        finish();
    }
}
