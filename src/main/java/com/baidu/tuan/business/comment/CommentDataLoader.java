/*
 * Converts each summary-page response into a fresh PageResult. Paging depends only on the page
 * index and res.hasNextPage, so unlike the detail-list loaders it writes nothing back into the
 * fragment. The load-state and error callbacks are empty.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

/**
 * Lists one page of comment summaries, dropping null rows.
 */
class CommentDataLoader implements ListDataSource<CommentSummaryPage, CommentSummaryPage.Summary> {

    final CommentFragment fragment;

    CommentDataLoader(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public PageResult<CommentSummaryPage.Summary> loadData(CommentSummaryPage response, int pageIndex) {
        PageResult<CommentSummaryPage.Summary> result = new PageResult<CommentSummaryPage.Summary>();
        result.items = new ArrayList<CommentSummaryPage.Summary>();
        // A missing res yields an empty page with hasMore at its default value.
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
            if (response.res.data != null) {
                for (CommentSummaryPage.Summary summary : response.res.data) {
                    // A null summary is skipped; the others keep the server's order.
                    if (summary != null) {
                        result.items.add(summary);
                    }
                }
            }
        }
        return result;
    }
}
