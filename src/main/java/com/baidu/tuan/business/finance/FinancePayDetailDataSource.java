/*
 * Feeds the payment detail page from a single response. It stores the detail on the fragment,
 * shows and hides the loading dialog, and turns the deal items into one page of rows with null
 * items dropped.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.finance.model.PayInfoResponse.PayDealItem;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class FinancePayDetailDataSource implements ListDataSource<PayInfoResponse, PayDealItem> {
    final FinancePayDetailFragment fragment;

    FinancePayDetailDataSource(FinancePayDetailFragment financePayDetailFragment) {
        this.fragment = financePayDetailFragment;
    }

    @Override
    public PageResult<PayDealItem> loadData(PayInfoResponse payInfoResponse, int pageIndex) {
        // Loading is dismissed before the response is read, even when res is null.
        this.fragment.dismissLoading();
        PageResult<PayDealItem> pageResult = new PageResult();
        List arrayList = new ArrayList();
        if (payInfoResponse.res != null) {
            this.fragment.detail = payInfoResponse.res;
            // The whole record comes in one response, so there is never a next page.
            pageResult.hasMore = false;
            if (payInfoResponse.res.payDetailData != null) {
                for (PayDealItem payDealItem : payInfoResponse.res.payDetailData) {
                    if (payDealItem != null) {
                        arrayList.add(payDealItem);
                    }
                }
            }
            // The failure tip, the adjust tip and the detail binding refresh only when res is
            // present. With a null res, the page gets an empty list and the previous detail stays.
            this.fragment.showPayFailedTip(payInfoResponse.res.isFailed(), payInfoResponse.res.errorInfo);
            this.fragment.buildAdjustTip();
            this.fragment.bindDetail();
        }
        pageResult.items = arrayList;
        return pageResult;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
        // Each load-state change shows the loading dialog with a cancel handler that takes no
        // action.
        this.fragment.showCancelableLoading(false, new FinancePayDetailCancelListener(this));
    }

    @Override
    public void showError(String error) {
        // An error only hides the loading dialog.
        this.fragment.dismissLoading();
    }
}
