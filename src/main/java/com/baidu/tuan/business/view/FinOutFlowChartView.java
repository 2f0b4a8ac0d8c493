/*
 * Draws a three-step vertical timeline for a payout: creation, checking and bank payment. initView
 * inflates the container, then initNodes adds three node rows and hides the first up line and the
 * last down line. bindFlowInfo sets default texts for each step, then checks which time and error
 * strings are non-empty to decide the time texts, result texts, colours, reasons and checked
 * states. A step's down line and the next step's up line are always checked or unchecked together.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse;
import com.nuomi.merchant.R;

public class FinOutFlowChartView extends LinearLayout {

    private Context context;
    private LinearLayout container;

    /**
     * Index 0 is the creation step, index 1 checking, and index 2 the bank step. The same index is
     * used in every array.
     */
    private View[] nodeItems = new View[3];

    private CheckedTextView[] upLines = new CheckedTextView[3];
    private CheckedTextView[] nodeViews = new CheckedTextView[3];
    private CheckedTextView[] downLines = new CheckedTextView[3];

    private TextView[] infoTexts = new TextView[3];

    private TextView[] timeTexts = new TextView[3]; // flow info time texts

    private TextView[] reasonTexts = new TextView[3]; // flow reason texts

    public FinOutFlowChartView(Context context) {
        super(context);
        initView(context);
    }

    public FinOutFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initNodes() {
        for (int i = 0; i < 3; i++) {
            // Inflated without a parent and then added to container in order, so index matches
            // vertical position.
            nodeItems[i] = LayoutInflater.from(context).inflate(R.layout.finance_outpay_detail_node_item, null);

            upLines[i] = (CheckedTextView) nodeItems[i].findViewById(R.id.node_up_line);
            nodeViews[i] = (CheckedTextView) nodeItems[i].findViewById(R.id.node);
            downLines[i] = (CheckedTextView) nodeItems[i].findViewById(R.id.node_down_line);
            infoTexts[i] = (TextView) nodeItems[i].findViewById(R.id.flow_info);
            timeTexts[i] = (TextView) nodeItems[i].findViewById(R.id.flow_info_time);
            reasonTexts[i] = (TextView) nodeItems[i].findViewById(R.id.flow_info_reason);
            if (i == 0) {
                // The first up line is INVISIBLE rather than GONE, so it still takes its space and
                // the first node lines up with the others.
                upLines[i].setVisibility(View.INVISIBLE);
            } else {
                upLines[i].setVisibility(View.VISIBLE);
            }
            if (i == 2) {
                downLines[i].setVisibility(View.GONE);
            } else {
                downLines[i].setVisibility(View.VISIBLE);
            }
            container.addView(nodeItems[i]);
        }
    }


    private void initView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.finance_outpay_detail_flow_chart, this);
        container = (LinearLayout) contentView.findViewById(R.id.finance_outpay_flow_chart_container);
        initNodes();
    }

    /**
     * Does nothing for null data. Checked states, colours and reason visibility are only set in
     * the branches below, never reset first, so they keep any values from an earlier call.
     */
    public void bindFlowInfo(PayDetailResponse.PayDetailData payDetailData) {
        if (payDetailData != null) {
            // set default infos
            infoTexts[0].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_create_default));
            infoTexts[1].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_checking_default));
            infoTexts[2].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_bank_default));

            // Missing creation and approval times leave their rows INVISIBLE, keeping the space. A
            // missing pay time uses GONE.
            if (!CommonUtils.isEmpty(payDetailData.payCreatTime)) {
                timeTexts[0].setText(payDetailData.payCreatTime);
                timeTexts[0].setVisibility(VISIBLE);
            } else {
                timeTexts[0].setVisibility(INVISIBLE);
            }
            if (!CommonUtils.isEmpty(payDetailData.payApprovalTime)) {
                timeTexts[1].setText(payDetailData.payApprovalTime);
                timeTexts[1].setVisibility(VISIBLE);
            } else {
                timeTexts[1].setVisibility(INVISIBLE);
            }
            if (!CommonUtils.isEmpty(payDetailData.payTime)) {
                timeTexts[2].setText(payDetailData.payTime);
                timeTexts[2].setVisibility(VISIBLE);
            } else {
                timeTexts[2].setVisibility(GONE);
            }

            // A creation error sets step 0's failure text and reason and unchecks the first node
            // and its connecting lines. Steps 1 and 2 then keep their default texts.
            if (!CommonUtils.isEmpty(payDetailData.payCreateErrorInfo)) { // 创建提款出错
                infoTexts[0].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_create_fail));

                // 错误描述
                reasonTexts[0].setVisibility(VISIBLE);
                reasonTexts[0].setText(payDetailData.payCreateErrorInfo);

                // nodeView unchecked
                nodeViews[0].setChecked(false);
                downLines[0].setChecked(false);
                upLines[1].setChecked(false);
            } else {
                // Without a creation time, step 0 keeps its default text, and its node and lines
                // are not changed.
                if (!CommonUtils.isEmpty(payDetailData.payCreatTime)) { // 创建成功
                    // flowInfo 成功提交
                    infoTexts[0].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_create_success));
                    infoTexts[0].setTextColor(context.getResources().getColor(R.color.main));

                    reasonTexts[0].setVisibility(GONE);

                    // node view checked
                    nodeViews[0].setChecked(true);
                    downLines[0].setChecked(true);
                    upLines[1].setChecked(true);
                }

                // A bank error marks step 1 as failed with its reason. In that case step 2 is
                // never updated, even if payTime is set.
                if (!CommonUtils.isEmpty(payDetailData.payBankErrorInfo)) { // 银行处理不成功
                    // flowInfo 银行处理不成功
                    infoTexts[1].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_checking_fail));

                    // 错误描述
                    reasonTexts[1].setText(payDetailData.payBankErrorInfo);
                    reasonTexts[1].setVisibility(VISIBLE);

                } else {
                    // Either time is enough. Example: an empty approval time with a set payTime
                    // still marks step 1 successful and then step 2 as paid.
                    if (!CommonUtils.isEmpty(payDetailData.payApprovalTime) || !CommonUtils.isEmpty(payDetailData.payTime)) { // 银行处理通过
                        // flowInfo 银行处理通过
                        infoTexts[1].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_checking_success));
                        infoTexts[1].setTextColor(context.getResources().getColor(R.color.main));

                        // nodeView checked
                        nodeViews[1].setChecked(true);
                        downLines[1].setChecked(true);
                        upLines[2].setChecked(true);

                        reasonTexts[1].setVisibility(GONE);
                    }
                    // Step 2 has no down line, so only its node is checked.
                    if (!CommonUtils.isEmpty(payDetailData.payTime)) { // 打款成功
                        // flowInfo 打款成功
                        infoTexts[2].setText(BUApplication.getInstance2().getString(R.string.finance_outpay_flow_bank_success));
                        infoTexts[2].setTextColor(context.getResources().getColor(R.color.main));

                        // nodeView checked
                        nodeViews[2].setChecked(true);

                        reasonTexts[2].setVisibility(GONE);
                    }
                }
            }
        }
    }
}
