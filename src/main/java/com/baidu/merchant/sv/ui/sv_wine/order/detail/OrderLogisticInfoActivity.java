/*
 * Shows the shipping progress of one order. onCreate sets the layout, attaches this activity to
 * the injected OrderPresenter and resets it, then readOrderId takes the order id from the
 * launching intent and asks the presenter to load logistics data. onLogisticsLoaded, the
 * OrderLogisticInfoView callback, takes the result and fills the status, carrier and
 * tracking-number views, then appends one timeline row per logistics node to the flow layout
 * through addLogisticsNode. The presenter, injected in bindViewModel, is shared state alongside
 * the bound views and the order id.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import javax.inject.Inject;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.order.logistics.LogisticsInfo;
import com.baidu.merchant.sv.data.model.order.logistics.LogisticsNode;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderLogisticInfoView;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderModule;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.nuomi.merchant.R;

/**
 * 订单物流信息
 */
public class OrderLogisticInfoActivity extends SVBaseToolBarActivity implements OrderLogisticInfoView {

    @Bind(R.id.root_view)
    LinearLayout mRootView;

    @Bind(R.id.status_icon)
    ImageView mIconImg;

    @Bind(R.id.status_title)
    TextView mStatusTxt;

    @Bind(R.id.logistics_company)
    TextView mLogisticsCompanyTxt;

    @Bind(R.id.copy_logistics_num)
    TextView mCopyNumTxt;

    @Bind(R.id.logistics_num)
    TextView mLogisticsNumTxt;

    @Bind(R.id.flow_layout)
    LinearLayout mFlowLayout;

    @Inject
    public OrderPresenter presenter;

    /**
     * Order id read from the intent extra BUNDLE_ORDER_ID; it is -1 when the extra is missing, and
     * stays 0 when there is no intent.
     */
    private long orderId;

    /**
     * Inflates one sv_flow_node_item row, styles it and appends it to mFlowLayout; a null node
     * adds nothing. The top row hides its upper line and gets the gray/red selector backgrounds,
     * with the node and lower line checked and pink text. Other rows keep the layout's own
     * backgrounds, stay unchecked and use black_g3 text. For three nodes, only the first is
     * highlighted and the two below it are gray.
     */
    private void addLogisticsNode(LogisticsNode logisticsNode, boolean isTop) {

        if (logisticsNode != null) {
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
                flowNode.setBackgroundDrawable(getResources().getDrawable(R.drawable.sv_flow_node_circle_gray_red_bg_selector));
                downFlowLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.sv_flow_node_line_gray_red_bg_selector));
                flowNode.setChecked(true);
                downFlowLine.setChecked(true);
                flowInfo.setTextColor(getResources().getColor(R.color.pink));
            } else {
                upFlowLine.setVisibility(View.VISIBLE);
                flowNode.setChecked(false);

                downFlowLine.setChecked(false);
                flowInfo.setTextColor(getResources().getColor(R.color.black_g3));
            }
            flowInfoTime.setTextColor(getResources().getColor(R.color.black_g3));

            flowInfo.setText(logisticsNode.descrip);
            flowInfoTime.setText(logisticsNode.time);

            mFlowLayout.addView(nodeItem);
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
        return "page_sv_1919_goodstrace";
    }

    private void readOrderId() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the id becomes -1, and loadLogisticsInfo is still called with that
            // value.
            orderId = intent.getLongExtra("BUNDLE_ORDER_ID", -1);

        }

        presenter.loadLogisticsInfo(orderId);

    }

    /**
     * presenter must already be injected by bindViewModel at this point, otherwise this call
     * throws a NullPointerException.
     */
    private void attachPresenter() {
        presenter.attachView(this);
        presenter.reset();
    }

    @Override
    public void onLogisticsLoaded(LogisticsInfo logisticsInfo) {
        // A null result leaves the page unchanged. details is read without a null check, so it
        // must be non-null whenever the info is.
        if (logisticsInfo != null) {

            mIconImg.setImageResource(R.mipmap.goods_detail_about_refund);
            //物流状态
            String splitStr = "<font color=" + getResources().getColor(R.color.pink) + ">" + logisticsInfo.status + "</font>";
            mStatusTxt.setText(Html.fromHtml(getString(R.string.logistics_status, splitStr)));
            //物流公司
            mLogisticsCompanyTxt.setText(getString(R.string.logistics_company, StringUtils.isEmpty(logisticsInfo.expressName) ? "" : logisticsInfo.expressName));
            //物流单号
            mLogisticsNumTxt.setText(getString(R.string.logistics_num, StringUtils.isEmpty(logisticsInfo.expressId) ? "" : logisticsInfo.expressId));

            //复制
            mCopyNumTxt.setOnClickListener(new CopyNumberClickListener(this, logisticsInfo));

            //物流节点信息
            for (int i = 0; i < logisticsInfo.details.size(); i++) {
                if (i == 0) {
                    addLogisticsNode(logisticsInfo.details.get(i), true);
                } else {
                    addLogisticsNode(logisticsInfo.details.get(i), false);
                }
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_order_logistics_info_activity);
        attachPresenter();
        readOrderId();

        setToolbarTitle(getString(R.string.logistics_title));


        // The load-state view wraps mRootView, so the views must already be bound when this line
        // runs.
        LoadStatus viewStatus = new LoadStatus(mRootView);
        presenter.setPageView(viewStatus);

    }
}
