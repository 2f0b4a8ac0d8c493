/*
 * When run, this Runnable sets the owning MessageListAdapter's imageOpening flag to true.
 */
package com.baidu.newbridge.adapter;

class DownloadStartRunnable implements Runnable {
    final MessageListAdapter owner;

    DownloadStartRunnable(MessageListAdapter adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.imageOpening = true;
    }
}
