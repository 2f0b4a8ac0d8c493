/*
 * Hides the unread tip layout once its animation finishes or is cancelled, and clears
 * unreadTipShown so the activity treats the tip as gone.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 隐藏未读消息提醒动画监听器
 */
class ChatHideViewAnimatorListener extends AnimatorListenerAdapter {
    final ChatActivity activity;
    ChatHideViewAnimatorListener(ChatActivity activity){this.activity=activity;}
    /**
     * Cancel does the same work as end, so an interrupted animation also leaves the tip hidden and
     * the flag false.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        activity.unreadTipLayout.setVisibility(View.GONE);
        activity.unreadTipShown = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.unreadTipLayout.setVisibility(View.GONE);
        activity.unreadTipShown = false;
    }
}
