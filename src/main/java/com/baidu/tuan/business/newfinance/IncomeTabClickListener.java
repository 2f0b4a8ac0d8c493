/*
 * Brings up the page at incomeIndex when its tab is tapped and marks that tab as the activity's
 * single selected view. The statistics event fires only on a change of tab, not on a repeat tap.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class IncomeTabClickListener implements View.OnClickListener {
    final FinanceNewTabActivity activity;

    IncomeTabClickListener(FinanceNewTabActivity financeNewTabActivity) {
        this.activity = financeNewTabActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.tabPlaceholder != view) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.activity.getString(R.string.finance_tab_income_id),
                    this.activity.getString(R.string.finance_tab_income_name));
        }
        this.activity.currentIndex = this.activity.incomeIndex;
        if (this.activity.tabPlaceholder != null) {
            this.activity.tabPlaceholder.setSelected(false);
        }
        view.setSelected(true);
        this.activity.tabPlaceholder = view;
        // If incomeIndex is not below the adapter count, the pager is not moved, though
        // currentIndex and the selection were already updated.
        if (this.activity.viewPager != null && this.activity.incomeIndex < this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(this.activity.incomeIndex, false);
        }
    }
}
