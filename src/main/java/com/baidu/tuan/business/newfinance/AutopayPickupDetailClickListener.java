/*
 * Opens the pickup-detail screen of an autopay outpay task, passing along the price and task ID
 * captured when the listener was created.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class AutopayPickupDetailClickListener implements View.OnClickListener {
    final FinanceAutopayDetailFragment fragment;
    final String price;
    final String taskId;

    AutopayPickupDetailClickListener(final FinanceAutopayDetailFragment fragment, final String price, final String taskId) {
        this.fragment = fragment;
        this.price = price;
        this.taskId = taskId;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        final Bundle bundle = new Bundle();
        bundle.putString("PICKUP_PRICE", this.price);
        bundle.putString("KEY_TASK_ID", this.taskId);
        intent.putExtras(bundle);
        intent.setData(Uri.parse("bnm://outpaypickupdetail"));
        this.fragment.startActivity(intent);
        // The click is logged after startActivity returns.
        ActionLogManager.getInstance().logActionValue("page_finance_pool_autopay_outpay_detail/withdraw_click", 1, 0.0);
    }
}
