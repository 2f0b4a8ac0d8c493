/*
 * Selects the customer tab. The statistics event fires only on a switch from another view. Then
 * the old selection is cleared, this view is marked selected, currentTab becomes the customer
 * index, and the pager jumps there without animation when that index is below the page count.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CommentTabCustomerClickListener implements View.OnClickListener {
    final CommentTabActivity activity;

    CommentTabCustomerClickListener(CommentTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Re-tapping the current tab records nothing but still repeats the selection and paging
        // steps.
        if (this.activity.selectedView != view) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.activity.getString(R.string.comment_tab_customer_id), this.activity.getString(R.string.comment_tab_customer_name));
        }

        this.activity.currentTab = this.activity.customerTabIndex;
        if (this.activity.selectedView != null) {
            this.activity.selectedView.setSelected(false);
        }

        view.setSelected(true);
        this.activity.selectedView = view;
        if (this.activity.viewPager != null && this.activity.customerTabIndex < this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(this.activity.customerTabIndex, false);
        }
    }
}
