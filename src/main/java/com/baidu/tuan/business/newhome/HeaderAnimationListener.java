package com.baidu.tuan.business.newhome;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the header has grown back to full height for the keyboard, its title row is shown as in
 * the unfolded state.
 */
class HeaderAnimationListener extends AnimatorListenerAdapter {
    final ScrollStateListener listener;

    HeaderAnimationListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.manager.headerView.setExpanded(false);
    }
}
