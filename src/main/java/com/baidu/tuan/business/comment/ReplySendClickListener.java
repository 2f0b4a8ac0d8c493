/*
 * Checks the typed text, aborts any earlier reply submit and builds a replyComment request. The
 * request carries the login user id and ticket, the deal, the selected comment and its replyId,
 * and runs with fragment.pendingListener. fragment.pendingRequest holds the request in flight
 * until PendingListener clears it.
 */
package com.baidu.tuan.business.comment;

import android.view.View;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the typed reply for the selected comment; a comment that has a reply gets it replaced.
 */
class ReplySendClickListener implements View.OnClickListener {

    final CommentDetailFragment fragment;

    ReplySendClickListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a reply of only spaces counts as empty.
        String content = fragment.replyEditText.getText().toString().trim();
        if (CommonUtils.isEmpty(content)) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.comment_reply_empty);
            return;
        }
        // Checked after the text, so an empty reply shows its toast even when no comment is
        // selected.
        if (fragment.selectedComment == null) {
            return;
        }
        // Aborting keeps at most one reply submit in flight; a second tap sends the newer text.
        if (fragment.pendingRequest != null) {
            fragment.getMapiService().abort(fragment.pendingRequest, fragment.pendingListener, true);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", fragment.preference.getLoginUserId());
        params.put("ticket", fragment.preference.getLoginTicket());
        params.put("dealId", fragment.dealId);
        params.put("commentId", fragment.selectedComment.commentId);
        // replyId 0 is sent for a first reply, and an existing id for a reply that replaces the
        // old one.
        params.put("replyId", fragment.selectedComment.replyId);
        params.put("content", content);
        fragment.pendingRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/napi/tuan/comment/replyComment.action", BaseResponse2.class, params);
        // The request is stored before exec, so a tap during the request can abort it.
        fragment.getMapiService().exec(fragment.pendingRequest, fragment.pendingListener);
    }
}
