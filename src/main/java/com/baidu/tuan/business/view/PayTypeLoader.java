/*
 * Turns a payment type response into one page of rows for the pull-to-refresh loader. It clears
 * the filter view's needsReload on success and on error, so onDismissed afterwards only redraws.
 * In both cases it also re-shows the header check when the current choice is all types.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.PayTypeListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;

/**
 * 付款方式列表数据加载器
 */
class PayTypeLoader implements ListDataSource<PayTypeListResponse, PayTypeListResponse.PayTypeItem> {
    final PayTypeFilterView filterView;

    PayTypeLoader(PayTypeFilterView payTypeFilterView) {
        filterView = payTypeFilterView;
    }


    @Override
    public PageResult<PayTypeListResponse.PayTypeItem> loadData(PayTypeListResponse response, int action) {
        //重置标志变量，该次请求得到了最新数据
        filterView.needsReload = false;

        // Items always start as an empty list, so a response without data yields zero rows rather
        // than null.
        PageResult<PayTypeListResponse.PayTypeItem> result = new PageResult<PayTypeListResponse.PayTypeItem>();
        result.items = new ArrayList<PayTypeListResponse.PayTypeItem>();

        // hasMore is set false only when the response carries a data list; otherwise the result
        // keeps whatever PageResult defaults to.
        if (response.res != null && response.res.data != null) {
            //无更多条目
            result.hasMore = false;
        }

        if (response.res != null && response.res.data != null) {
            // Null entries are dropped: a list of [a, null, b] gives two rows.
            for (PayTypeListResponse.PayTypeItem item : response.res.data) {
                if (item != null) {
                    result.items.add(item);
                }
            }
        }

        // This only ever sets the check visible. When another type is chosen, the adapter clears
        // the check as rows bind.
        if(filterView.selectedType==0) {
            filterView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }

        return result;
    }


    @Override
    public void showError(String error) {
        //重置标志变量，该次请求未得到最新数据
        filterView.needsReload = false;

        // An error also clears needsReload, so a later onDismissed redraws rather than retrying;
        // the empty view's retry button still requests again.
        if(filterView.selectedType==0) {
            filterView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void notifyLoadState(int pageCount, boolean isPageEmpty, boolean needRefresh) {
    }
}
