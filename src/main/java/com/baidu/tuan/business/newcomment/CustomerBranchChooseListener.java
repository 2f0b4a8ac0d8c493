package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.nuomi.merchant.R;

/**
 * Branch filter for the customer list. Dismissing the popup logs a statistics event.
 */
class CustomerBranchChooseListener implements NuomiPopupWindowCommonList.OnSelectListener {
    CustomerBranchChooseListener(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.history_fragment_click_choose_branch_name));
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem parentItem, NuomiPopupWindowCommonList.CommonListItem childItem) {
        // The label changes only when the child's itemId is 0 or less; other selections leave the
        // label text unchanged.
        if (childItem != null && childItem.itemId <= 0L && parentItem != null) {
            this.fragment.branchText.setText(parentItem.label);
        }

        // Both items must be non-null here, because their ids are read without checks. The filter
        // takes the city and the branch, and the list is then reloaded.
        this.fragment.filter.setCityId(parentItem.itemId);
        this.fragment.filter.setMerchantId(childItem.itemId);
        this.fragment.loadCurrentList();
    }

    @Override
    public void onReset() {
    }

    final CommentCustomerFragment fragment;
}
