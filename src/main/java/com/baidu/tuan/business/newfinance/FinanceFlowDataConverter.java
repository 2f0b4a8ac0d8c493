/*
 * Turns one page of the income flow response into the list items for the pull-to-refresh loader.
 * Null entries are dropped, and the summary views are refreshed on every page load.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse;
import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse.DailyIncome;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class FinanceFlowDataConverter implements ListDataSource<IncomeDetailResponse, DailyIncome> {
    final FinanceIncomeFragment fragment;

    FinanceFlowDataConverter(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<DailyIncome> loadData(IncomeDetailResponse response, int pageIndex) {
        PageResult<DailyIncome> pageResult = new PageResult();
        List<DailyIncome> list = new ArrayList();
        // If res or its data is null, an empty page is returned and hasMore is left at its
        // default.
        if (!(response.res == null || response.res.data == null)) {
            pageResult.hasMore = response.res.hasNextPage();
            for (DailyIncome item : response.res.data) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        pageResult.items = list;
        // This runs for every page, including an empty or failed one, not only the first.
        this.fragment.updateSummaryViews();
        return pageResult;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }
}
