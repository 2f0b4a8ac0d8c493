/*
 * Runnable that, when run, calls cancel(294) on the notificationManager held by the given
 * MessageNotifier.
 */
package com.baidu.newbridge.application;

class NotificationCancelTask implements Runnable {
    public NotificationCancelTask(MessageNotifier notifier) {
        this.notifier = notifier;
    }

    final MessageNotifier notifier;

    @Override
    public void run() {
        notifier.notificationManager.cancel(294);
    }
}
