/*
 * Turns one page of the store card record response into list items. It copies the server's time
 * range back into the shared store card filter. On the first page it updates the header total.
 * Both a load and an error clear the filter's changed flag.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.history.model.PrivilegeOrderResponse;
import com.baidu.tuan.business.history.model.PrivilegeOrderResponse.PrivilegeOrder;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class StoreRecordResponseParser implements ListDataSource<PrivilegeOrderResponse, PrivilegeOrder> {

    final HistoryFragment fragment;

    StoreRecordResponseParser(HistoryFragment fr) {
        fragment = fr;
    }

    @Override
    public PageResult<PrivilegeOrder> loadData(PrivilegeOrderResponse result, int start) {
        // The flag is cleared before any null check, so an empty body still resets it.
        fragment.storeCardFilter.clearChanged();
        PageResult<PrivilegeOrder> pageResult = new PageResult<PrivilegeOrder>();
        List<PrivilegeOrder> dataList = new ArrayList<PrivilegeOrder>();
        pageResult.items = dataList;

        // A null body gives an empty page. hasMore keeps its default, and the filter and header
        // are left unchanged.
        if (result.res != null) {
            pageResult.hasMore = result.res.hasNextPage();
            
            // Only positive times replace the filter bounds. A value of 0 keeps the current
            // values.
            if (result.res.endTime > 0) {
                fragment.storeCardFilter.setEndTime(result.res.endTime);
            }
            if (result.res.startTime > 0) {
                fragment.storeCardFilter.setStartTime(result.res.startTime);
            }
            
            if (result.res.data != null && result.res.data.length > 0) {
                // Null entries are skipped, so the page can be shorter than the server's array.
                for (PrivilegeOrder o : result.res.data) {
                    if (o != null) {
                        dataList.add(o);
                    }
                }
            }
            
            // The header total is refreshed only for the first page, not on load-more.
            if (start == fragment.storeCardListener.getStartPage()) {
                fragment.setStoreCardHeader(result.res.totalConsumePrice);
            }
        }

        return pageResult;
    }

    @Override
    public void notifyLoadState(int start, boolean isEmpty, boolean isError) {

    }

    @Override
    public void showError(String errMsg) {
        fragment.storeCardFilter.clearChanged();
    }
}
