/*
 * Turns a deal type reply into one page of rows for DealTypeFilterView. It keeps the filter's
 * reload flag and header check in step with each load result, marking the list as fully loaded
 * after a reply with data and showing the all row's check mark again when no type is chosen.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.finance.model.DealTypeResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;

class DealTypeDataListener implements ListDataSource<DealTypeResponse, DealTypeResponse.DealTypeItem> {
    final DealTypeFilterView owner;

    DealTypeDataListener(DealTypeFilterView owner) {
        this.owner = owner;
    }

    @Override
    public PageResult<DealTypeResponse.DealTypeItem> loadData(DealTypeResponse object, int currentPage) {
        // Cleared on success and on error alike, so the filter's onDismissed afterwards only
        // redraws rows instead of fetching again.
        this.owner.needsReload = false;
        PageResult<DealTypeResponse.DealTypeItem> pageResult = new PageResult<DealTypeResponse.DealTypeItem>();
        pageResult.items = new ArrayList<DealTypeResponse.DealTypeItem>();

        if (object.res != null) {
            // The reply carries every type at once, so the page is marked as having nothing after
            // it.
            pageResult.hasMore = false;
        }
        if (object.res != null) {
            DealTypeResponse.DealTypeItem[] res = object.res;
            for (DealTypeResponse.DealTypeItem rec : res) {
                pageResult.items.add(rec);
            }
        }
        
        if (this.owner.selectedType == 0) {
            this.owner.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
        
        return pageResult;
    }

    @Override
    public void showError(String error) {
        this.owner.needsReload = false;
        if (this.owner.selectedType == 0) {
            this.owner.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyLoadState(int requestState, boolean isNoMoreIndicatorVisible, boolean isVisibleToUser) {

    }
}
