/*
 * Runs on its own thread and closes the two-second double-back-to-exit window by clearing
 * exitPressed; if interrupted, the flag stays set.
 */
package com.baidu.tuan.business.home;

class ExitTimerTask implements Runnable {
    final HomeActivity homeActivity;

    ExitTimerTask(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            homeActivity.exitPressed = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
