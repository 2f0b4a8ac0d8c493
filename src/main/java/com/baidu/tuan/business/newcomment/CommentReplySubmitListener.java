/*
 * Sends the merchant's reply to the customer comment shown in the detail fragment. The text is
 * stripped of private-use characters and must not be empty, or a toast asks for content. Any
 * request still held in dataRequest is aborted first. A replyComment request is then built from
 * the ticket and the comment's deal, id, nickname and shop name, and executed with the fragment's
 * shared commentListener. When a reply already exists, the first reply's ids are added and a
 * modify event is recorded instead of a send event.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newcomment.model.ReplyResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

class CommentReplySubmitListener implements View.OnClickListener {
    final CommentDetailFragment fragment;

    CommentReplySubmitListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Without a loaded comment the click does nothing.
        if (this.fragment.comment != null) {
            String content = CommonUtils.removePrivateUseChars(this.fragment.replyEdit
                    .getText().toString());
            if (CommonUtils.isEmpty(content)) {
                ToastUtils.showCenterToastContextRes(this.fragment.getActivity(),
                        R.string.comment_reply_empty);
            } else {
                // drop a reply request that is still pending
                if (this.fragment.dataRequest != null) {
                    // The old request is aborted with the same listener and the field is cleared.
                    // This keeps at most one reply request from this screen running through
                    // commentListener.
                    this.fragment.getMapiService().abort(this.fragment.dataRequest, this.fragment.commentListener, true);
                    this.fragment.dataRequest = null;
                }

                Map<String, String> params = new HashMap();
                params.put("ticket", this.fragment.preference.getLoginTicket());
                params.put("dealId", "" + this.fragment.comment.dealId);
                params.put("commentId", "" + this.fragment.comment.commentId);
                params.put("content", content);
                params.put("customerName", this.fragment.comment.nickname);
                params.put("merchantName", this.fragment.comment.poiName);
                // an existing reply is modified instead of a new one being sent
                if (this.fragment.comment.reply != null && this.fragment.comment.reply.length > 0) {
                    params.put("replyId", String.valueOf(this.fragment.comment.reply[0].replyId));
                    params.put("replyUid", String.valueOf(this.fragment.comment.reply[0].replyUid));
                    StatHelper2.onEvent(BUApplication.getInstance2(),
                            this.fragment.getString(R.string.comment_fragment_all_id),
                            this.fragment.getString(R.string.comment_fragment_modify_send_name));
                } else {
                    StatHelper2.onEvent(BUApplication.getInstance2(),
                            this.fragment.getString(R.string.comment_fragment_all_id),
                            this.fragment.getString(R.string.comment_fragment_reply_send_name));
                }

                this.fragment.dataRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/replyComment",
                        ReplyResponse.class, params);
                // The request is stored in the fragment before it runs, so the next click can find
                // and abort it.
                this.fragment.getMapiService().exec(this.fragment.dataRequest, this.fragment.commentListener);
                ActionLogManager.getInstance().logActionValue("page_evaluate_detail/send_btn_click", 1, 0.0);
            }
        }
    }
}
