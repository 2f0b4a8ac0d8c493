package com.baidu.tuan.business.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the reply box itself from reaching the dimmed area behind it.
 */
class ReplyContainerTouchListener implements View.OnTouchListener {

    final CommentDetailFragment fragment;

    ReplyContainerTouchListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
