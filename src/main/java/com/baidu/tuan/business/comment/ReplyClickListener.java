/*
 * Takes the comment from the tapped view's tag and stores it as fragment.selectedComment for the
 * send button. It opens an empty reply box with focus.
 */
package com.baidu.tuan.business.comment;

import android.view.View;

/**
 * Opens the reply box for the tapped comment.
 */
class ReplyClickListener implements View.OnClickListener {

    final CommentDetailFragment.CommentAdapter adapter;

    ReplyClickListener(CommentDetailFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CommentPage.Comment comment = (CommentPage.Comment) v.getTag();
        // A view without a comment tag does nothing.
        if (comment == null) {
            return;
        }
        CommentDetailFragment fragment = adapter.fragment;
        fragment.selectedComment = comment;
        // Clearing the text stops a draft for another comment from carrying over.
        fragment.replyEditText.setText(null);
        fragment.replyLayout.setVisibility(View.VISIBLE);
        fragment.replyEditText.requestFocus();
    }
}
