/*
 * Turns one page of the coupon verify-record response into list items for the pull-to-refresh
 * list. It also writes the server's time range back into the shared coupon filter. On the first
 * page it updates the fragment's record count. Both a load and an error clear the filter's changed
 * flag.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.history.model.VerifyRecordResponse;
import com.baidu.tuan.business.history.model.VerifyRecordResponse.VerifyRecord;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class CertificateRecordResponseParser implements ListDataSource<VerifyRecordResponse, VerifyRecord> {

	final HistoryFragment fragment;
	
	CertificateRecordResponseParser(HistoryFragment fr) {
		fragment = fr;
	}
	
    @Override
    public PageResult<VerifyRecord> loadData(VerifyRecordResponse result, int start) {
        // The changed flag is cleared before any null check, so even an empty response resets it.
        fragment.couponFilter.clearChanged();
        PageResult<VerifyRecord> pageResult = new PageResult<VerifyRecord>();
        List<VerifyRecord> recordList = new ArrayList<VerifyRecord>();
        pageResult.items = recordList;
        // A missing body or data array gives an empty page whose hasMore is left at its default.
        // The filter times and the count are then left unchanged.
        if (result.res == null || result.res.data == null) {
            return pageResult;
        }

        pageResult.hasMore = result.res.hasNextPage();
        
        
        // Only positive times replace the filter bounds. A value of 0 keeps the filter's current
        // start or end.
        if (result.res.startTime > 0) {
            fragment.couponFilter.setStartTime(result.res.startTime);
        }
        if (result.res.endTime > 0) {
            fragment.couponFilter.setEndTime(result.res.endTime);
        }
        
        // Null entries are dropped, so the page may hold fewer items than the server sent.
        for (VerifyRecord r : result.res.data) {
            if (r != null) {
                recordList.add(r);
            }
        }
        
        // The total count is refreshed only for the first page, not on load-more.
        if (start == fragment.couponListener.getStartPage()) {
            fragment.setCouponCount(result.res.totalCount);
        }

        return pageResult;
    }

    @Override
    public void notifyLoadState(int start, boolean isEmpty, boolean isError) {

    }

    @Override
    public void showError(String errMsg) {
        // On failure the flag is still cleared, so a failed load does not leave the filter marked
        // as changed.
        fragment.couponFilter.clearChanged();
    }
}
