/*
 * Drives the comment-detail fragment through one load. A loading view shows while the request
 * runs, then either the fetched comment is bound or a tip view with a retry button is shown. Each
 * outcome first clears fragment.commentRequest. Both retry buttons call requestComment again.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.newcomment.model.CommentDetailResponse;
import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class CommentDetailLoadCallback
    extends BaseResponseCallback<CommentDetailResponse> {
    final CommentDetailFragment fragment;

    CommentDetailLoadCallback(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.showTipView(PageTipViews.createLoadingView(fragment.getActivity()));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CommentDetailResponse result) {
        // Cleared before anything else so the fragment no longer holds a request that has already
        // finished.
        fragment.commentRequest = null;
        // A success with no res or no comment is handled like a server failure.
        if(result != null && result.res != null && result.res.comment != null) {
            fragment.showTipView(null);
            fragment.comment = result.res.comment;
            fragment.bindComment();
        } else {
            // A blank Comment keeps fragment.comment non-null, which the reply callback checks
            // before it applies a submitted reply.
            fragment.comment = new CommentListResponse.Comment();
            fragment.showTipView(PageTipViews.createTipView(fragment.getActivity(), null, fragment.getString(R.string.net_error_500), new DetailRetryClickListener(this), null));
        }

    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        fragment.commentRequest = null;
        // The server's message is shown as received, together with a retry button.
        fragment.showTipView(PageTipViews.createTipView(fragment.getActivity(), null, message, new DetailDialogRetryClickListener(this), null));
    }
}
