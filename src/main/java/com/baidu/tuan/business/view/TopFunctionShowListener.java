/*
 * Brings topView back. When the animation starts it slides topView to translation 0 at full alpha
 * over 400 ms, with a TopFunctionToggleListener attached. When the animation ends it hides the
 * code layout. The log records topView's height and Y.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

class TopFunctionShowListener extends AnimatorListenerAdapter {
    final HomeTopFunctionView.FuncHandler holder;

    TopFunctionShowListener(HomeTopFunctionView.FuncHandler funcHandler) {
        this.holder = funcHandler;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.holder.owner.codeLayout.setVisibility(View.GONE);
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ViewPropertyAnimator.animate(this.holder.owner.topView).setDuration(400L).translationY(0.0F).alpha(1.0F).setListener(new TopFunctionToggleListener(this));
        LogUtil2.log("home top view", "home top view y is " + this.holder.owner.topView.getHeight() + "\t" + this.holder.owner.topView.getY());
    }
}
