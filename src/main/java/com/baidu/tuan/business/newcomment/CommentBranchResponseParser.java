/*
 * Turns one merchant comment list response into a page result for the pull-to-refresh list. Only a
 * response with code 0 and a non-null body contributes: hasMore comes from the body, and the
 * non-null entries of its data are copied in order. Any other response gives an empty item list
 * with hasMore left at its default. The load-state and error hooks do nothing.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.newcomment.model.MerchantCommentListResponse;
import com.baidu.tuan.business.newcomment.model.MerchantCommentListResponse.MerchantCommentItem;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class CommentBranchResponseParser implements ListDataSource<MerchantCommentListResponse, MerchantCommentItem> {
    final CommentBranchFragment fragment;

    CommentBranchResponseParser(CommentBranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<MerchantCommentItem> loadData(MerchantCommentListResponse response, int page) {
        PageResult<MerchantCommentItem> result = new PageResult<>();
        // items is a fresh list on every call, never null, so callers can iterate it even when the
        // response failed.
        result.items = new ArrayList<MerchantCommentItem>();
        if (response.code == 0 && response.res != null) {
            result.hasMore = response.res.hasNextPage();
            if (response.res.data != null) {
                for (MerchantCommentItem item : response.res.data) {
                    if (item != null) {
                        result.items.add(item);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void notifyLoadState(int state, boolean first, boolean last) {
    }

    @Override
    public void showError(String message) {
    }
}
