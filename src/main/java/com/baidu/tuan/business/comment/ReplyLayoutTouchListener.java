package com.baidu.tuan.business.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area around the reply box closes the box.
 */
class ReplyLayoutTouchListener implements View.OnTouchListener {

    final CommentDetailFragment fragment;

    ReplyLayoutTouchListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.resetReply();
        }
        return true;
    }
}
