package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse.DailyIncome;

/**
 * Opens the income adjustment screen for one day's income. Only the adjustment list is passed, as
 * an extra, and the URI has no query.
 */
class IncomeAdjustClickListener implements View.OnClickListener {
    final FinanceIncomeFragment.IncomeRecordAdapter adapter;
    final DailyIncome income;

    IncomeAdjustClickListener(FinanceIncomeFragment.IncomeRecordAdapter incomeRecordAdapter, DailyIncome dailyIncome) {
        this.adapter = incomeRecordAdapter;
        this.income = dailyIncome;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://incomeadjust"));
        intent.putExtra("KEY_ADJUST_DATA", this.income.adjustVoList);
        this.adapter.fragment.startActivity(intent);
    }
}
