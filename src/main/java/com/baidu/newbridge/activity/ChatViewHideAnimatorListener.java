/*
 * Animator listener that sets the view it was given to GONE when the animation ends, after the
 * base adapter has handled the end.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ChatViewHideAnimatorListener extends AnimatorListenerAdapter {
    final ChatActivity activity;
    final View view;
    ChatViewHideAnimatorListener(ChatActivity activity, View view){this.activity=activity;this.view=view;}

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.GONE);
    }
}
