package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse.DailyIncome;

/**
 * Opens the income list screen for one day's income. The day's creation time goes in the URI
 * query, and its flow entries go in as an intent extra.
 */
class IncomeListClickListener implements View.OnClickListener {
    final FinanceIncomeFragment.IncomeRecordAdapter adapter;
    final DailyIncome income;

    IncomeListClickListener(FinanceIncomeFragment.IncomeRecordAdapter incomeRecordAdapter, DailyIncome dailyIncome) {
        this.adapter = incomeRecordAdapter;
        this.income = dailyIncome;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://incomelist?KEY_INCOME_TIME=" + this.income.createTime));
        intent.putExtra("KEY_INCOME_DATA", this.income.preFlowInfoVoList);
        this.adapter.fragment.startActivity(intent);
    }
}
