/*
 * Posted with a delay by SplashActivity.scheduleJump. Running it calls enterApp.
 */
package com.baidu.tuan.business.splash;

class JumpRunnable implements Runnable {
    final SplashActivity activity;

    JumpRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enterApp();
    }
}
