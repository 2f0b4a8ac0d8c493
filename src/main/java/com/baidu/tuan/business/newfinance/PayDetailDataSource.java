/*
 * Loads one task's pay detail into the fragment and supplies its deal items to the list. The
 * record is kept as fragment.payDetail, which AddBankCardClickListener later reads to prefill a
 * card.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class PayDetailDataSource implements ListDataSource<PayInfoResponse, PayInfoResponse.PayDealItem> {
    final FinancePayDetailFragment fragment;

    PayDetailDataSource(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public PageResult<PayInfoResponse.PayDealItem> loadData(PayInfoResponse value, int curPage) {
        // The loading dialog shown by notifyLoadState is dismissed before the response is parsed.
        fragment.dismissLoading();
        PageResult<PayInfoResponse.PayDealItem> page = new PageResult<PayInfoResponse.PayDealItem>();
        ArrayList<PayInfoResponse.PayDealItem> items = new ArrayList();
        if (value.res != null) {
            fragment.payDetail = value.res;
            // The whole record arrives in one response, so no next page is reported.
            page.hasMore = false;
            if (value.res.payDetailData != null) {
                for (PayInfoResponse.PayDealItem item : value.res.payDetailData ) {
                    if (item != null) items.add(item);
                }
            }
            // The tips and the header read fragment.payDetail, so they run only after it is
            // stored. With a null res none of them runs and the page gets no items.
            fragment.showFailedTip(value.res.isFailed(), value.res.errorInfo);
            fragment.buildAdjustTip();
            fragment.fillHeader();
        }
        page.items = items;
        return page;
    }

    @Override
    public void showError(String msg)
    {
        fragment.dismissLoading();
    }

    @Override
    public void notifyLoadState(int state, boolean hasData, boolean hasNetError)
    {
        // Each load-state change shows the loading dialog again, and loadData or showError
        // dismisses it.
        fragment.showCancelableLoading (false, new PayDetailCancelListener (this));
    }
}
