/*
 * Runs on the main handler and passes the shared results map to the listener of the task that
 * posted it.
 */
package com.baidu.lbs.waimai.antispam;

class CallbackRunner implements Runnable {
    final FetchTask task;

    CallbackRunner(FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onComplete(AntiSpamManager.results);
    }
}
