/*
 * Loads more chat history when the message list stops scrolling with its first item at position 0,
 * meaning the list is scrolled to the top.
 */
package com.baidu.newbridge.activity;

import android.widget.AbsListView;

class ChatListScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatListScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    // 滚动到第一个item
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // State 0 is AbsListView.SCROLL_STATE_IDLE, so loading runs once per stop rather than
            // during touch or fling scrolling.
            case 0:
                if (activity.messageList.getFirstVisiblePosition() == 0) {
                    activity.loadMoreHistory();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
