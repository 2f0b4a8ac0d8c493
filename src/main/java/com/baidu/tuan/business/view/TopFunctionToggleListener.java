/*
 * Listener on the topView slide-in started by TopFunctionShowListener.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.baidu.tuan.business.newhome.HomeScrollManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class TopFunctionToggleListener extends AnimatorListenerAdapter {
    final TopFunctionShowListener parent;

    TopFunctionToggleListener(TopFunctionShowListener showListener) {
        this.parent = showListener;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // topView is set visible at the end in every case, even when the start hid it for the
        // keyboard.
        this.parent.holder.owner.topView.setVisibility(View.VISIBLE);
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // When the keyboard is marked visible at start, topView is hidden and HomeScrollManager
        // resets its header. Otherwise topView shows while it slides in.
        if(this.parent.holder.keyboardVisible) {
            this.parent.holder.owner.topView.setVisibility(View.GONE);
            HomeScrollManager.getInstance().resetHeader();
        } else {
            this.parent.holder.owner.topView.setVisibility(View.VISIBLE);
        }

    }
}
