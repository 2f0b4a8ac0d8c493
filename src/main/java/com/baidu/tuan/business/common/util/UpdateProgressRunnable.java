/*
 * Refreshes the notification's bar and percentage text from the task's current progress, e.g. 30
 * shows as 30%. It records that value as notifiedProgress, so the next update waits for a further
 * 10 points.
 */
package com.baidu.tuan.business.common.util;

import android.support.v4.app.NotificationManagerCompat;

import com.baidu.tuan.business.app.BUApplication;

class UpdateProgressRunnable implements Runnable {
    final DownloadManager.DownloadInfo info;

    UpdateProgressRunnable(DownloadManager.DownloadInfo downloadInfo) {
        info = downloadInfo;
    }

    @Override
    public void run() {
        info.notifiedProgress = info.progress;
        info.notification.setProgress(100, info.notifiedProgress, false);
        info.notification.setContentInfo(info.notifiedProgress + "%");
        NotificationManagerCompat.from(BUApplication.getInstance2()).notify(info.id, info.notification.getNotification());
    }
}
