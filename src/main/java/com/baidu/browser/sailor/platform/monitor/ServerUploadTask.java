/*
 * Delayed retry for SailorMonitor.postUpload: running it posts the same server name and data
 * again, which either reaches the handler or schedules another retry 100 ms later.
 */
package com.baidu.browser.sailor.platform.monitor;

class ServerUploadTask implements Runnable {
    private String mServerName;
    private String mUploadData;

    final SailorMonitor mOwner;

    ServerUploadTask(SailorMonitor owner, String serverName, String data) {
        this.mOwner = owner;
        this.mServerName = serverName;
        this.mUploadData = data;
    }

    @Override
    public void run() {
        this.mOwner.postUpload(mServerName, mUploadData);
    }
}
