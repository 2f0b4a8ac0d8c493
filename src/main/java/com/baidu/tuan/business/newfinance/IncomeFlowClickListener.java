package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse.PreFlowInfo;

class IncomeFlowClickListener implements View.OnClickListener {
    final FinanceIncomeListFragment.IncomeListAdapter adapter;
    final PreFlowInfo flowInfo;

    IncomeFlowClickListener(FinanceIncomeListFragment.IncomeListAdapter incomeListAdapter, PreFlowInfo preFlowInfo) {
        this.adapter = incomeListAdapter;
        this.flowInfo = preFlowInfo;
    }

    @Override
    public void onClick(View view) {
        // Values are concatenated as they are: with dealId 12 and firmId 3 the query begins
        // BUNDLE_DEAL_ID=12&BUNDLE_FIRM_ID=3.
        this.adapter.fragment.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("bnm://incomedetail?BUNDLE_DEAL_ID=" + this.flowInfo.dealId
                        + "&BUNDLE_FIRM_ID=" + this.flowInfo.firmId
                        + "&BUNDLE_CREATE_TIME=" + this.adapter.fragment.incomeTime
                        + "&BUNDLE_DEAL_NAME=" + this.flowInfo.minTitle)));
    }
}
