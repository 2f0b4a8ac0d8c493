/*
 * Turns a DealListResponse into one page of deal items for DealListFilterView's loader, and
 * updates the view's reload flag and header check mark.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.finance.model.DealListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 团单列表数据解析
 */
class FinanceChooseDataProvider implements ListDataSource<DealListResponse, DealListResponse.DealItem> {

    final DealListFilterView filterView;


    FinanceChooseDataProvider(DealListFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public PageResult<DealListResponse.DealItem> loadData(DealListResponse pagedResponse, int pageIndex) {
        // Clearing needReload makes the next onDismissed only redraw instead of fetching again.
        // pagedResponse is read without a check, so it must be non-null.
        filterView.needReload = false;
        PageResult<DealListResponse.DealItem> result = new PageResult<DealListResponse.DealItem>();
        List<DealListResponse.DealItem> items = new ArrayList<DealListResponse.DealItem>();
        result.items = items;
        // hasMore is set to false only when res is present, so in that case the list is a single
        // page.
        if (null != pagedResponse.res) {
            result.hasMore = false;
        }

        // Online deals come first, then offline deals. Null entries are dropped only from
        // underLineData; a null from onLineData reaches the adapter, which binds it as an empty
        // DealItem.
        if (null != pagedResponse.res) {
            if (null != pagedResponse.res.onLineData) {
                for (DealListResponse.DealItem item : pagedResponse.res.onLineData) {
                    items.add(item);
                }
            }

            if (null != pagedResponse.res.underLineData) {
                for (DealListResponse.DealItem item : pagedResponse.res.underLineData) {
                    if (null != item) {
                        items.add(item);
                    }
                }
            }
        }

        // With no deal chosen, the header row keeps its check mark after each load.
        if (filterView.selectedDealId == 0) {
            filterView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
        return result;
    }

    @Override
    public void notifyLoadState(int state, boolean hasError, boolean hasMore) {

    }

    @Override
    public void showError(String errorMsg) {
        // An error also clears needReload, so a failed load is not repeated on each dismiss.
        filterView.needReload = false;
        if (filterView.selectedDealId == 0)
            filterView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
    }
}
