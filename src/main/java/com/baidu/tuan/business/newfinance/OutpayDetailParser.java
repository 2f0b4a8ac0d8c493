/*
 * Turns one PayTaskListResponse into a PageResult for the balance detail list. The items list is
 * created first, so the returned result always has a non-null list, even when the response failed.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.PayTaskListResponse;
import com.baidu.tuan.business.newfinance.settlement.PayTaskListResponse.PayTask;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class OutpayDetailParser implements ListDataSource<PayTaskListResponse, PayTask> {
    final FinanceOutpayBalanceDetailFragment fragment;

    OutpayDetailParser(FinanceOutpayBalanceDetailFragment financeOutpayBalanceDetailFragment) {
        this.fragment = financeOutpayBalanceDetailFragment;
    }

    @Override
    public PageResult<PayTask> loadData(PayTaskListResponse payTaskListResponse, int page) {
        PageResult<PayTask> pageResult = new PageResult();
        pageResult.items = new ArrayList();
        // Any code other than 0, or a null res, leaves items empty and hasMore at the PageResult
        // default.
        if (payTaskListResponse.code == 0 && payTaskListResponse.res != null) {
            // the whole list arrives in one response, so no further pages are loaded
            pageResult.hasMore = false;
            if (payTaskListResponse.res.data != null) {
                for (PayTask payTask : payTaskListResponse.res.data) {
                    // Null entries are dropped, so data [a, null, b] yields items [a, b].
                    if (payTask != null) {
                        pageResult.items.add(payTask);
                    }
                }
            }
        }
        return pageResult;
    }

    @Override
    public void notifyLoadState(int page, boolean isRefresh, boolean isEnd) {
    }

    @Override
    public void showError(String message) {
    }
}
