/*
 * Turns a pay status reply into one page of rows for PayStatusFilterView. It clears the filter's
 * reload flag after every result and shows the all row's check again when no status is chosen.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.PayStatusListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;

class PayStatusDataListener implements ListDataSource<PayStatusListResponse, PayStatusListResponse.PayStatusItem> {
    final PayStatusFilterView owner;

    PayStatusDataListener(PayStatusFilterView owner) {
        this.owner = owner;
    }

    @Override
    public PageResult<PayStatusListResponse.PayStatusItem> loadData(PayStatusListResponse object, int currentPage) {
        // Cleared on success and error alike, so the filter's onDismissed later redraws instead of
        // fetching, unless setSelectedStatus raises the flag again.
        this.owner.needsReload = false;
        PageResult<PayStatusListResponse.PayStatusItem> pageResult = new PageResult<PayStatusListResponse.PayStatusItem>();
        pageResult.items = new ArrayList<PayStatusListResponse.PayStatusItem>();

        if (object.res != null) {
            // All statuses arrive in one reply, so this is marked as the last page.
            pageResult.hasMore = false;
        }
        // The rows sit one level deeper, in res.data. A null res or data gives an empty page, and
        // null entries are skipped.
        if (object.res != null && object.res.data != null) {
            for (PayStatusListResponse.PayStatusItem rec : object.res.data) {
                if (rec != null) {
                    pageResult.items.add(rec);
                }
            }
        }
        
        if (this.owner.selectedStatus == 0) {
            this.owner.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
        
        return pageResult;
    }

    @Override
    public void showError(String error) {
        this.owner.needsReload = false;
        if (this.owner.selectedStatus == 0) {
            this.owner.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyLoadState(int requestState, boolean isNoMoreIndicatorVisible, boolean isVisibleToUser) {

    }
}
