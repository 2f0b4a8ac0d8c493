/*
 * Opens the gallery at index 2 for the comment stored on the clicked view.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

import com.baidu.tuan.business.newcomment.model.CommentListResponse;

class ThirdActionClickListener
    implements android.view.View.OnClickListener {
    final CommentCustomerFragment.CommentAdapter holder;

    ThirdActionClickListener(CommentCustomerFragment.CommentAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry its Comment as the tag; the sibling listeners pass 0, 1 and
        // 3.
        holder.fragment.openGallery((CommentListResponse.Comment)view.getTag(), 2);
    }
}
