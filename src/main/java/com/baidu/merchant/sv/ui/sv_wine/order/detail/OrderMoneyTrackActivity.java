/*
 * Shows the refund progress of one order. onCreate sets the layout, attaches this activity to the
 * injected OrderPresenter and resets it, then reads the order id from the intent and asks the
 * presenter to load the money track. onMoneyTrackLoaded, the OrderMoneyTrackView callback, sets
 * the header icon, title and a tip with the refund amount, then appends one timeline row per track
 * node through addTrackNode. Row styling depends on each node's status: done steps are checked,
 * and pending ones are gray with a predicted time.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import javax.inject.Inject;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.order.refund.MoneyTrackInfo;
import com.baidu.merchant.sv.data.model.order.refund.MoneyTrackNode;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderMoneyTrackView;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.nuomi.merchant.R;

/**
 * 订单退款进度
 */
public class OrderMoneyTrackActivity extends SVBaseToolBarActivity implements OrderMoneyTrackView {

    @Bind(R.id.root_view)
    LinearLayout mRootView;

    @Bind(R.id.money_track_status)
    ImageTextView mMoneyTrackInfoView;

    @Bind(R.id.flow_layout)
    LinearLayout mMoneyFlowLayout;


    @Inject
    public OrderPresenter presenter;

    private long orderId;

    /**
     * Inflates one sv_flow_node_item row for a non-null node and appends it to mMoneyFlowLayout;
     * the top row hides its upper line. Status 1 checks all three parts, uses node_selected_color
     * and shows the time as is. Status 0 unchecks the node and lower line, uses black_g2 and puts
     * the time into the order_flow_node_predict_tip text. Any other status sets no check state,
     * color or time, but the title is set in every case.
     */
    private void addTrackNode(MoneyTrackNode trackNode, boolean isTop) {

        if (trackNode != null) {
            View nodeItem = LayoutInflater.from(this).inflate(R.layout.sv_flow_node_item, null);

            //上部的线
            CheckedTextView upFlowLine = (CheckedTextView) nodeItem.findViewById(R.id.node_up_line);
            CheckedTextView flowNode = (CheckedTextView) nodeItem.findViewById(R.id.node);
            CheckedTextView downFlowLine = (CheckedTextView) nodeItem.findViewById(R.id.node_down_line);
            TextView flowInfo = (TextView) nodeItem.findViewById(R.id.flow_info);
            TextView flowInfoTime = (TextView) nodeItem.findViewById(R.id.flow_info_time);

            //第一个，这里比较特殊
            if (isTop) {
                upFlowLine.setVisibility(View.INVISIBLE);
            } else {
                upFlowLine.setVisibility(View.VISIBLE);
            }

            if (trackNode.status == 1) {//显示
                upFlowLine.setChecked(true);
                flowNode.setChecked(true);
                downFlowLine.setChecked(true);
                flowInfo.setTextColor(getResources().getColor(R.color.node_selected_color));
                flowInfoTime.setText(trackNode.time);
            } else if (trackNode.status == 0) {//置灰
                // For status 0 the upper line is not touched, so it keeps its state from the
                // layout.
                flowNode.setChecked(false);
                downFlowLine.setChecked(false);
                flowInfo.setTextColor(getResources().getColor(R.color.black_g2));
                flowInfoTime.setText(getString(R.string.order_flow_node_predict_tip, trackNode.time));
            }

            flowInfo.setText(trackNode.title);

            mMoneyFlowLayout.addView(nodeItem);
        }
    }


    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        OrderComponent.builder().activityComponent(activityComponent)
                .orderModule(new OrderModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_moneytrace";
    }

    private void readOrderId() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("BUNDLE_ORDER_ID", -1);

        }

        presenter.loadMoneyTrack(orderId);

    }

    private void attachPresenter() {
        presenter.attachView(this);
        presenter.reset();
    }

    @Override
    public void onMoneyTrackLoaded(MoneyTrackInfo moneyTrackInfo) {

        // A null info, a null detail list or an empty list leaves the page unchanged.
        if (moneyTrackInfo != null && moneyTrackInfo.detail != null && moneyTrackInfo.detail.size() != 0) {

            //top提示信息
            SpannableString spanTip = new SpannableString(getString(R.string.order_money_track_step_tip, MoneyFormatter.format(this, moneyTrackInfo.refundMoney)));
            ForegroundColorSpan fcsPink = new ForegroundColorSpan(getResources().getColor(R.color.text_pink));
            // The pink span starts at character 5 of the formatted tip, so the amount is expected
            // to begin there in order_money_track_step_tip; a formatted amount of 6 characters is
            // colored from index 5 to 11.
            spanTip.setSpan(fcsPink, 5, 5 + MoneyFormatter.format(this, moneyTrackInfo.refundMoney).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A step below 4 shows the refunding icon and text, so step 3 is still refunding while
            // step 4 or higher shows refund success.
            if (moneyTrackInfo.step < 4) {
                mMoneyTrackInfoView.setStatus(R.mipmap.order_status_nopaid, getString(R.string.order_status_tip_refunding), spanTip);
            } else {
                mMoneyTrackInfoView.setStatus(R.mipmap.order_status_completed, getString(R.string.order_status_tip_refund_suc), spanTip);
            }

            //节点
            for (int i = 0; i < moneyTrackInfo.detail.size(); i++) {
                if (i == 0) {
                    addTrackNode(moneyTrackInfo.detail.get(i), true);
                } else {
                    addTrackNode(moneyTrackInfo.detail.get(i), false);
                }
            }


            mMoneyTrackInfoView.setNextImgAndClick(false, null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_order_money_track_activity);
        attachPresenter();
        readOrderId();

        setToolbarTitle(getString(R.string.refund_title));


        LoadStatus viewStatus = new LoadStatus(mRootView);
        presenter.setPageView(viewStatus);
    }
}
