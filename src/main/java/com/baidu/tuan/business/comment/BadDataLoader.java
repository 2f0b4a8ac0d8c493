/*
 * Turns each bad-comments response into a fresh page of its non-null comments plus the hasMore
 * flag. It also writes res.endTime into fragment.badEndTime, a cursor kept apart from the
 * all-comments one, so the two lists page independently. The load-state and error hooks are empty.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * Lists one page of bad comments and keeps its end time as the next page's cursor.
 */
class BadDataLoader implements ListDataSource<CommentPage, CommentPage.Comment> {

    final CommentDetailFragment fragment;

    BadDataLoader(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<CommentPage.Comment> loadData(CommentPage response, int pageIndex) {
        PageResult<CommentPage.Comment> result = new PageResult<CommentPage.Comment>();
        result.items = new ArrayList<CommentPage.Comment>();
        // With no res the page is empty, hasMore keeps its default and badEndTime is not touched.
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
            // Updated before data is checked, so an empty page still moves the cursor.
            fragment.badEndTime = response.res.endTime;
            if (response.res.data != null) {
                for (CommentPage.Comment comment : response.res.data) {
                    // Null entries are dropped rather than passed to the adapter.
                    if (comment != null) {
                        result.items.add(comment);
                    }
                }
            }
        }
        return result;
    }
}
