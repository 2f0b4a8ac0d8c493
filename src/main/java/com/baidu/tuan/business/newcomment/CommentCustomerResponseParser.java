/*
 * Converts a comment list response into a page result and also updates the fragment. When the body
 * has a comment list, the fragment's goodEndTime cursor takes the body's endTime and the
 * good-comment tab title shows the body's total count. Null comments are dropped. hasMore is set
 * whenever the body exists, even without a list, and the state and error hooks are empty.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.business.newcomment.model.CommentListResponse.Comment;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;

class CommentCustomerResponseParser implements ListDataSource<CommentListResponse, Comment> {
    final CommentCustomerFragment fragment;

    CommentCustomerResponseParser(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageResult<Comment> loadData(CommentListResponse response, int page) {
        PageResult<Comment> result = new PageResult<>();
        result.items = new ArrayList<Comment>();
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
        }

        // With no list both fragment updates are skipped, so the tab count and the cursor keep
        // their previous values.
        if (response.res != null && response.res.commentList != null) {
            this.fragment.goodEndTime = response.res.endTime;
            this.fragment.goodTab.setTitles(this.fragment.getString(R.string.comment_good_comment), String.valueOf(response.res.totalCount));
            for (Comment comment : response.res.commentList) {
                if (comment != null) {
                    result.items.add(comment);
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
