/*
 * Opens the detail page for a tapped finance flow row. The row's operator type chooses the page,
 * and the matching click event is logged. Only onItemClickWithData acts; plain clicks and long
 * clicks are ignored.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.finance.model.PayDetailResponse.PayDetailItem;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.util.StatHelper2;

class FinanceFlowItemClickListener implements ItemClickListener<PayDetailItem> {
    final FinanceFlowFragment fragment;

    FinanceFlowItemClickListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int i, PayDetailItem payDetailItem) {
        // Rows without data are skipped. For a row whose operator type is neither 1 nor 2, the
        // intent is built but never started.
        if (payDetailItem != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Type 1 opens the code detail page for the row's deal and date, with CODE_TYPE fixed
            // at 1, using a plain startActivity.
            if (payDetailItem.isOperatorType == 1) {
                intent.putExtra("DEAL_ID", payDetailItem.dealId);
                intent.putExtra("COUPON_DATE", payDetailItem.showDate);
                intent.putExtra("CODE_TYPE", 1);
                intent.setData(Uri.parse("bnm://codedetail"));
                this.fragment.startActivity(intent);
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_income_item_name));
            } else if (payDetailItem.isOperatorType == 2) {
                intent.putExtra("TASK_ID", payDetailItem.taskId);
                intent.putExtra("AUTOPAYTYPE", payDetailItem.autoPayType);
                intent.putExtra("PAY_STATUS", payDetailItem.payStatus);
                intent.setData(Uri.parse("bnm://paydetail"));
                this.fragment.startActivityForResult(intent, 2);
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_expenditure_item_name));
            }
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int i) {
    }
}
