/*
 * Builds a PageResult from one response for the fragment's picture tab. It skips null comments,
 * stores the response's end time in picEndTime and shows the total count on picTab. The list,
 * hasMore and tab updates follow the same rules as the other tab converters.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;

class PicCommentListConverter implements ListDataSource<CommentListResponse, CommentListResponse.Comment> {
    final CommentCustomerFragment fragment;

    PicCommentListConverter(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource
    public void showError(String errorMsg) {
    }

    @Override // com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource
    public void notifyLoadState(int pageIndex, boolean hasMore, boolean isCache) {
    }

    @Override // com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource
    public PageResult<CommentListResponse.Comment> loadData(CommentListResponse response, int pageNum) {
        // Each call starts an empty item list, so results from earlier pages never leak into this
        // page. A missing res gives an empty page with hasMore left unset.
        PageResult<CommentListResponse.Comment> result = new PageResult<>();
        result.items = new ArrayList();
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
        }
        // picEndTime and the tab title change only when res and its commentList are both present.
        // For example, a totalCount of 7 makes picTab show the comment_pic_comment text with "7".
        if (response.res != null && response.res.commentList != null) {
            this.fragment.picEndTime = response.res.endTime;
            this.fragment.picTab.setTitles(this.fragment.getString(R.string.comment_pic_comment), String.valueOf(response.res.totalCount));
            for (CommentListResponse.Comment comment : response.res.commentList) {
                // A null comment is skipped rather than added, so items can be shorter than
                // commentList.
                if (comment != null) {
                    result.items.add(comment);
                }
            }
        }
        return result;
    }
}
