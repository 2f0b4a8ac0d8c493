package com.baidu.newbridge.activity;

import android.view.View;

/**
 * After a touch on the login form, scrolls the form so the touched field sits above the keyboard.
 */
class TouchDelayRunnable implements Runnable {
    final LoginActivity activity;
    final View view;

    TouchDelayRunnable(LoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.loginScroll.fullScroll(View.FOCUS_DOWN);
        view.requestFocus();
    }
}
