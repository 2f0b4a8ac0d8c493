/*
 * Turns each income-detail response into one page of items for the pull-to-refresh list.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.VerifyDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class OutpayIncomeDataSource implements ListDataSource<VerifyDetailResponse, VerifyDetailResponse.VerifyDetail>{
    final FinanceOutpayIncomeItemDetailFragment fragment;

    OutpayIncomeDataSource(FinanceOutpayIncomeItemDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public PageResult<VerifyDetailResponse.VerifyDetail> loadData(VerifyDetailResponse value, int curPage) {
        PageResult<VerifyDetailResponse.VerifyDetail> pageResult = new PageResult();
        pageResult.items = new ArrayList();
        if (value.code == 0) {
            if (value.res != null) {
                pageResult.hasMore = value.res.hasNextPage();
                if (value.res.data != null) {
                    for (VerifyDetailResponse.VerifyDetail verifyDetail : value.res.data) {
                        if (verifyDetail != null) {
                            pageResult.items.add(verifyDetail);
                        }
                    }
                }
            }
        }
        return pageResult;
    }

    /**
     * Errors and load states are ignored, so this source shows no message or loading dialog of its
     * own.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void notifyLoadState(int state, boolean hasData, boolean hasNetError) {

    }
}
