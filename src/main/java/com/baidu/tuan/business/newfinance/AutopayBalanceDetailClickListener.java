package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * Opens the balance detail screen for one task, passing the price and task id as string extras.
 */
class AutopayBalanceDetailClickListener implements View.OnClickListener {
    final FinanceAutopayDetailFragment fragment;
    final String price;
    final String taskId;

    AutopayBalanceDetailClickListener(final FinanceAutopayDetailFragment fragment, final String price, final String taskId) {
        this.fragment = fragment;
        this.price = price;
        this.taskId = taskId;

    }

    @Override
    public void onClick(final View view) {
        final Intent localIntent = new Intent("android.intent.action.VIEW");
        final Bundle localBundle = new Bundle();
        localBundle.putString("BALANCE_PRICE", this.price);
        localBundle.putString("KEY_TASK_ID", this.taskId);
        localIntent.putExtras(localBundle);
        localIntent.setData(Uri.parse("bnm://outpaybalancedetail"));
        this.fragment.startActivity(localIntent);
        // Logged after startActivity, so a failed start skips the log.
        ActionLogManager.getInstance().logActionValue("page_finance_pool_autopay_outpay_detail/old_balance_click", 1, 0.0);
    }
}
