/*
 * Ties the arrow animation to the dropdown: hides the account list when the animation starts and
 * clears the pending-dismissal flag when it ends.
 */
package com.baidu.tuan.business.login;

import android.view.animation.Animation;

class DropdownAnimationListener implements Animation.AnimationListener {
    final LoginFragment fragment;

    DropdownAnimationListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animation animation) {
        // Clearing the flag here lets the next dropdown click play the arrow animation again.
        this.fragment.isLoginPending = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.fragment.hideAccountDropDown();
    }
}
