/*
 * Turns one attention-list response into a single page of shop items for the pull-to-refresh
 * loader, dropping null entries and marking the page as the last whenever data is present.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.List;

class BizAttentionDataConverter implements ListDataSource<ShopRankResult, ShopRankResult.ShopItem> {
    final BizAttentionFragment fragment;
    BizAttentionDataConverter(BizAttentionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public PageResult<ShopRankResult.ShopItem> loadData(ShopRankResult data, int currentPage) {
        PageResult<ShopRankResult.ShopItem> pageData = new PageResult<ShopRankResult.ShopItem>();
        List<ShopRankResult.ShopItem> items = new ArrayList<ShopRankResult.ShopItem>();
        pageData.items = items;
        // A response without res or res.data yields an empty page, and hasMore is not assigned on
        // this path.
        if(data.res == null || data.res.data == null) {
            return pageData;
        }
        // The whole list arrives in one response, so no further page is ever requested after a
        // successful load.
        pageData.hasMore = false;
        for(ShopRankResult.ShopItem item : data.res.data) {
            if (item != null) {
                items.add(item);
            }
        }
        return pageData;
    }

    /**
     * Load-state and error notifications are ignored by this converter.
     */
    @Override
    public void notifyLoadState(int id, boolean isTouchMode, boolean hasMoreData) {

    }

    @Override
    public void showError(String s) {

    }
}
