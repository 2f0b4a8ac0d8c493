/*
 * Opens the comment gallery at image index 3, using the clicked view's tag as the Comment. A tag
 * of any other type makes the cast throw.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

import com.baidu.tuan.business.newcomment.model.CommentListResponse.Comment;

class CommentImage3ClickListener implements View.OnClickListener {
    final CommentDetailFragment fragment;

    CommentImage3ClickListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openGallery((Comment) view.getTag(), 3);
    }
}
