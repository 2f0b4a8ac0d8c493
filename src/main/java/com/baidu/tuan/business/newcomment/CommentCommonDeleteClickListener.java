/*
 * Click handler that deletes the common reply being edited. It passes the id held on the
 * fragment's reply object to the fragment's delete method.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

class CommentCommonDeleteClickListener implements View.OnClickListener {
    final CommentCommonEditFragment fragment;

    CommentCommonDeleteClickListener(CommentCommonEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.deleteReply(this.fragment.replyEditText.commonReplyId);
    }
}
