package com.baidu.tuan.business.login;

import android.view.animation.Animation;

/**
 * The saved-account list opens as soon as the arrow starts turning down.
 */
class ArrowDownAnimationListener implements Animation.AnimationListener {
    final LoginFragment fragment;

    ArrowDownAnimationListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
        this.fragment.showAccountDropDown();
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
