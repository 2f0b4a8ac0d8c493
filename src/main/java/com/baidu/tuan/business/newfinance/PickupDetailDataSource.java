/*
 * Converts the pickup record response into one page of non-null withdrawal records for the list.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.WithdrawRecordResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class PickupDetailDataSource implements ListDataSource<WithdrawRecordResponse, WithdrawRecordResponse.WithdrawRecord> {
    final FinanceOutpayPickupDetailFragment fragment;

    PickupDetailDataSource(FinanceOutpayPickupDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public PageResult<WithdrawRecordResponse.WithdrawRecord> loadData(WithdrawRecordResponse value, int curPage) {
        PageResult<WithdrawRecordResponse.WithdrawRecord> pageResult = new PageResult();
        pageResult.items = new ArrayList();
        if (value.code == 0 && value.res != null){
            pageResult.hasMore = false;
            if (value.res.data != null){
                for(WithdrawRecordResponse.WithdrawRecord withdrawRecord : value.res.data){
                    if (withdrawRecord != null) pageResult.items.add(withdrawRecord);
                }
            }
        }
        return pageResult;
    }

    /**
     * This source shows no error message or load state of its own.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void notifyLoadState(int state, boolean hasData, boolean hasNetError) {

    }
}
