/*
 * Callback for the reply submit built by ReplySendClickListener. The loading view appears when the
 * request starts. Both outcomes clear fragment.pendingRequest so the next send does not try to
 * abort a finished request.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * Ends a reply submit: on success the reply box closes, every list is marked stale and the shown
 * one reloads.
 */
class PendingListener extends BaseResponseCallback<BaseResponse2> {

    final CommentDetailFragment fragment;

    PendingListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // A shared base class hook runs first; then the loading view is shown.
        fragment.showCancelableLoading(false, null);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        fragment.pendingRequest = null;
        // A replyId above 0 means the comment already had a reply, so the success toast says
        // modified. For example, replyId 0 shows the plain reply toast.
        boolean modified = fragment.selectedComment != null && fragment.selectedComment.replyId > 0;
        fragment.resetReply();
        ToastUtils.showCenterToastContextRes(fragment.getActivity(),
                modified ? R.string.commnet_reply_modify_succ_info : R.string.commnet_reply_succ_info);
        // All three lists are marked, not only the one on screen.
        fragment.allLoaded = true;
        fragment.badLoaded = true;
        fragment.unreadLoaded = true;
        // Passing the current tab tag through a new TabChangedListener triggers that tab's reload
        // right away.
        new TabChangedListener(fragment).onTabChanged(fragment.tabHost.getCurrentTabTag());
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        fragment.pendingRequest = null;
        // On failure the reply box stays open with its text, so the user can send again.
        fragment.dismissLoading();
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.comment_reply_fail_info);
    }
}
