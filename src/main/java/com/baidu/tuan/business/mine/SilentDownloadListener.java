/*
 * Download listener that AppVersionManager attaches to the silent APK task. It logs the start and
 * each progress value under one tag, and does nothing when the download finishes.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.businesscore.util.LogUtil2;

class SilentDownloadListener implements DownloadManager.DownloadListener {

    final AppVersionManager manager;

    SilentDownloadListener(AppVersionManager manager) {
        this.manager = manager;
    }

    @Override
    public void finised(DownloadManager.DownloadStatus status) {
    }

    @Override
    public void progress(int i) {
        LogUtil2.log("DOWNLOAD APK SILENTLY", "downloading " + i);
    }

    @Override
    public void start() {
        LogUtil2.log("DOWNLOAD APK SILENTLY", "begin download");
    }
}
