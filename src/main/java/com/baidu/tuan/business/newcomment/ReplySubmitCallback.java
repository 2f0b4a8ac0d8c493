/*
 * Tracks one reply submission from the comment detail page. A cancelable loading dialog shows
 * while it runs. On success, the reply appears under the comment, a stat event and a toast fire,
 * and an EventBus event is posted. On failure, a toast appears. Both outcomes dismiss the dialog
 * and clear fragment.dataRequest, which the cancel listener checks to see whether anything is left
 * to abort.
 */
package com.baidu.tuan.business.newcomment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newcomment.model.IdNameResult;
import com.baidu.tuan.business.newcomment.model.ReplyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

class ReplySubmitCallback
    extends BaseResponseCallback<ReplyResponse> {
    final CommentDetailFragment fragment;

    ReplySubmitCallback(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // Cancelling this dialog aborts fragment.dataRequest through ReplySubmitCancelListener.
        fragment.showCancelableLoading(false, new ReplySubmitCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ReplyResponse result) {
        fragment.dismissLoading();
        // Cleared so that a later cancel finds nothing to abort.
        fragment.dataRequest = null;
        // Only apply the reply if it belongs to the comment being shown
        if(result.res != null && fragment.comment != null && (result.res.commentId <= 0L || fragment.comment.commentId == result.res.commentId)) {
            fragment.replyContainer.setVisibility(View.VISIBLE);
            // Escaped newlines in the content are unescaped before the text is placed in the HTML
            // string resource and rendered.
            fragment.replyContentView.setText(Html.fromHtml(fragment.getString(R.string.comment_reply_content, CommonUtils.unescapeNewlines(result.res.content))));
            // A comment that already has replies counts as a modification, so its stat event and
            // toast differ from those of a first reply.
            if (fragment.comment.reply.length > 0) {
                StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.comment_fragment_all_id), fragment.getString(R.string.comment_fragment_modify_send_succ_name));
                ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.commnet_reply_modify_succ_info);
            } else {
                StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.comment_fragment_all_id), fragment.getString(R.string.comment_fragment_reply_send_succ_name));
                ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.commnet_reply_succ_info);
            }
            // Posts the comment id with the new content on the default EventBus, so any subscriber
            // can update its own copy of the comment.
            IdNameResult event = new IdNameResult(fragment.comment.commentId, result.res.content);
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        fragment.dismissLoading();
        fragment.dataRequest = null;
        // An empty message falls back to the generic failure string.
        if(TextUtils.isEmpty(message)) {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.comment_reply_fail_info);
        } else {
            ToastUtils.showCenterToastContext(fragment.getActivity(), message);
        }

    }
}
