/*
 * Turns one SellerResponse into a single page of seller entries for the list control; showError
 * and notifyLoadState have empty bodies.
 */
package com.baidu.tuan.business.mine;

import java.util.ArrayList;

import com.baidu.tuan.business.mine.model.SellerResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

class SellerMsgDataConverter implements ListDataSource<SellerResponse, SellerResponse.SellerInfo> {
    final SellerMsgFragment fragment;

    SellerMsgDataConverter(SellerMsgFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<SellerResponse.SellerInfo> loadData(SellerResponse response, int page) {
        PageResult<SellerResponse.SellerInfo> result = new PageResult<>();
        result.items = new ArrayList<>();
        // hasMore stays false and page is never read, so every response is treated as the last
        // page.
        result.hasMore = false;
        // A null res, a null sellerPersonView or an empty array yields an empty item list rather
        // than null.
        if (response.res != null && response.res.sellerPersonView != null && response.res.sellerPersonView.length > 0) {
            for (SellerResponse.SellerInfo sellerInfo : response.res.sellerPersonView) {
                // Null array slots are skipped; for example, entries [a, null, b] give items [a,
                // b].
                if (sellerInfo != null) {
                    result.items.add(sellerInfo);
                }
            }
        }
        return result;
    }

    @Override
    public void notifyLoadState(int loadState, boolean isEmpty, boolean isError) {
    }
}
