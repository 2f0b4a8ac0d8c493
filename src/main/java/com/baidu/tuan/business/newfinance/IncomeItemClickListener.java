/*
 * Opens the income list screen for one daily income row, passing the row's createTime in the URI
 * and its preFlowInfoVoList as an extra.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse;

class IncomeItemClickListener implements View.OnClickListener {
    final FinanceIncomeFragment.IncomeRecordAdapter holder;
    final IncomeDetailResponse.DailyIncome item;

    IncomeItemClickListener(FinanceIncomeFragment.IncomeRecordAdapter holder, IncomeDetailResponse.DailyIncome item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // createTime is appended to the URI as it is, with no encoding.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://incomelist?KEY_INCOME_TIME=" + this.item.createTime));
        intent.putExtra("KEY_INCOME_DATA", this.item.preFlowInfoVoList);
        // The activity is started through the adapter's fragment.
        this.holder.fragment.startActivity(intent);
    }
}
