package com.baidu.tuan.business.comment;

import android.os.Message;

import com.baidu.tuan.business.view.WeakOwnerHandler;

/**
 * Delivers the loaded comment counts (MSG_COUNTS, obj a CommentStats.Counts or null) to the page,
 * unless it is gone.
 */
class CommentDetailHandler extends WeakOwnerHandler<CommentDetailFragment> {

    static final int MSG_COUNTS = 1;

    CommentDetailHandler(CommentDetailFragment fragment) {
        super(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        CommentDetailFragment fragment = getOwner();
        if (fragment != null && fragment.getActivity() != null && msg.what == MSG_COUNTS) {
            fragment.updateCounts((CommentStats.Counts) msg.obj);
        }
    }
}
