/*
 * Moves the finance screen to the page at checkIndex when its tab is tapped. The previously
 * selected tab view is deselected and the tapped one becomes the activity's tabPlaceholder. A tap
 * on the tab that is already selected skips the statistics event but still runs the rest.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CheckTabClickListener implements View.OnClickListener {
    final FinanceNewTabActivity activity;

    CheckTabClickListener(FinanceNewTabActivity financeNewTabActivity) {
        this.activity = financeNewTabActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.tabPlaceholder != view) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.activity.getString(R.string.finance_tab_check_id),
                    this.activity.getString(R.string.finance_tab_check_name));
        }
        this.activity.currentIndex = this.activity.checkIndex;
        if (this.activity.tabPlaceholder != null) {
            this.activity.tabPlaceholder.setSelected(false);
        }
        view.setSelected(true);
        this.activity.tabPlaceholder = view;
        // The bounds check keeps setCurrentItem from receiving an index past the activity's
        // fragments list; smooth scrolling is off.
        if (this.activity.viewPager != null && this.activity.checkIndex < this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(this.activity.checkIndex, false);
        }
    }
}
