/*
 * The tapped view's tag must hold its CommentPage.Comment. The comment becomes
 * fragment.selectedComment, which ReplySendClickListener reads. The box is prefilled with the
 * existing reply, and the comment's replyId is sent with the edit.
 */
package com.baidu.tuan.business.comment;

import android.view.View;

/**
 * Opens the reply box with the tapped comment's reply, to change it.
 */
class ModifyClickListener implements View.OnClickListener {

    final CommentDetailFragment.CommentAdapter adapter;

    ModifyClickListener(CommentDetailFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CommentPage.Comment comment = (CommentPage.Comment) v.getTag();
        // A view with no comment tag is ignored.
        if (comment == null) {
            return;
        }
        CommentDetailFragment fragment = adapter.fragment;
        fragment.selectedComment = comment;
        // Prefilling means the user edits the old text rather than starting over.
        fragment.replyEditText.setText(comment.replyContent);
        fragment.replyLayout.setVisibility(View.VISIBLE);
        fragment.replyEditText.requestFocus();
    }
}
