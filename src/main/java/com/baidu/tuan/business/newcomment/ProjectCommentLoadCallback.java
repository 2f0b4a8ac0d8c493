/*
 * Converts one page of the new-comments response into a PageResult for the pull-to-refresh list.
 * As side effects, it stores the page's end time in newEndTime and writes the total count into the
 * new-comments tab title. Null comments are dropped, and the rest keep server order.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class ProjectCommentLoadCallback
    implements ListDataSource<CommentListResponse, CommentListResponse.Comment> {
    final CommentCustomerFragment fragment;

    ProjectCommentLoadCallback(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<CommentListResponse.Comment> loadData(CommentListResponse response, int page) {
        PageResult result = new PageResult();
        result.items = new ArrayList();
        // hasMore is set whenever res exists, even when the comment array is missing.
        if(response.res != null) {
            result.hasMore = response.res.hasNextPage();
        }

        // With no res or no array the page comes back empty, and newEndTime and the tab title keep
        // their previous values.
        if(response.res == null || response.res.commentList == null) {
            return result;
        }
        // Overwritten by each page that carries an array, so it holds the value from the most
        // recent such page.
        fragment.newEndTime = response.res.endTime;
        fragment.newTab.setTitles(fragment.getString(R.string.comment_new_comment), String.valueOf(response.res.totalCount));
        // Copies entries one by one so that null elements can be skipped.
        Iterator iterator = Arrays.asList(response.res.commentList).iterator();
        while(iterator.hasNext()) {
            CommentListResponse.Comment comment = (CommentListResponse.Comment)iterator.next();
            if(comment != null) {
                result.items.add(comment);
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
}
