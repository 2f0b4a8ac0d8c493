/*
 * Checks the typed reply and routes it by the fragment's reply type. Type 0 modifies the existing
 * common reply by its id, and type 1 adds the text as a new reply.
 */
package com.baidu.tuan.business.newcomment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class CommentCommonSubmitClickListener implements View.OnClickListener {
    final CommentCommonEditFragment fragment;

    CommentCommonSubmitClickListener(CommentCommonEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String content = this.fragment.contentEditText.getText().toString();
        // Empty text only shows a toast and sends nothing. A replyType other than 0 or 1 also
        // sends nothing.
        if (TextUtils.isEmpty(((CharSequence) content))) {
            ToastUtils.showCenterToastContext(this.fragment.getActivity(), this.fragment.getString(R.string.comment_common_reply_empty_tips));
        } else if (this.fragment.replyType == 0) {
            this.fragment.modifyReply(this.fragment.replyEditText.commonReplyId, content);
        } else if (this.fragment.replyType == 1) {
            this.fragment.addReply(content);
        }
    }
}
