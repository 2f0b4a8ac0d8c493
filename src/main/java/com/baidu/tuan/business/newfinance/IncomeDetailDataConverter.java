/*
 * Turns one page of the settlement detail response into list items and saves the response's
 * endTime on the fragment as the cursor for the next page request.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.SettlementDetailResponse;
import com.baidu.tuan.business.newfinance.settlement.SettlementDetailResponse.SettlementDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class IncomeDetailDataConverter implements ListDataSource<SettlementDetailResponse, SettlementDetail> {
    final FinanceIncomeDetailFragment fragment;

    IncomeDetailDataConverter(FinanceIncomeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<SettlementDetail> loadData(SettlementDetailResponse response, int pageIndex) {
        PageResult<SettlementDetail> pageResult = new PageResult();
        List<SettlementDetail> list = new ArrayList();
        pageResult.items = list;
        // A nonzero code or a null res yields an empty page with hasMore left at its default.
        if (response.code == 0 && response.res != null) {
            pageResult.hasMore = response.res.hasNextPage();
            // If data is null, pageOffset is not updated, so the next request reuses the previous
            // cursor.
            if (response.res.data != null) {
                // remember the cursor for the next page
                this.fragment.pageOffset = response.res.endTime;
                for (SettlementDetail detail : response.res.data) {
                    if (detail != null) {
                        list.add(detail);
                    }
                }
            }
        }
        return pageResult;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }
}
