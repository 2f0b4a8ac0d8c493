/*
 * Turns one page of the deal-list response into a PageResult of non-null items in server order.
 * Only a response with code 0 and a res body contributes. Any other response gives an empty page
 * with hasMore left untouched. The error and load-state hooks do nothing.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.newcomment.model.DealCommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class DealCommentLoadCallback
    implements ListDataSource<DealCommentListResponse, DealCommentListResponse.DealCommentItem> {
    @Override
    public PageResult<DealCommentListResponse.DealCommentItem> loadData(DealCommentListResponse response, int page) {
        PageResult result = new PageResult();
        result.items = new ArrayList();
        // Code 0 is the only code accepted here; any other code yields no items even if res is
        // present.
        if(response.code == 0 && response.res != null) {
            result.hasMore = response.res.hasNextPage();
            // A missing data array still keeps the hasMore value that was just read.
            if(response.res.data == null) {
                return result;
            }

            // Entries are copied one by one so that null elements can be skipped.
            Iterator iterator = Arrays.asList(response.res.data).iterator();

            while(iterator.hasNext()) {
                DealCommentListResponse.DealCommentItem item = (DealCommentListResponse.DealCommentItem)iterator.next();
                if(item != null) {
                    result.items.add(item);
                }
            }
        }

        return result;
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void notifyLoadState(int state, boolean first, boolean second) {
    }
    final CommentDealFragment fragment;

    DealCommentLoadCallback(CommentDealFragment fragment) {
        this.fragment = fragment;
    }
}
