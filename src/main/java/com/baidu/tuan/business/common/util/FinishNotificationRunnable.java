/*
 * Posts a download's final notification on a worker thread, reusing the builder and id of the
 * start notification so that entry is replaced. On success it shows 100% and a tap opens the
 * install intent. Any other status shows its message as the text.
 */
package com.baidu.tuan.business.common.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

class FinishNotificationRunnable implements Runnable {
    final DownloadManager.DownloadInfo info;

    FinishNotificationRunnable(DownloadManager.DownloadInfo downloadInfo) {
        this.info = downloadInfo;
    }

    public void run() {
        // Unlike the ongoing notification, this one is dismissed when tapped.
        this.info.notification.setAutoCancel(true);
        if (this.info.status == DownloadManager.DownloadStatus.SUCC) {
            this.info.notification.setProgress(100, 100, false);
            this.info.notification.setContentInfo("100%");
            this.info.notification.setContentText(BUApplication.getInstance2().getString(R.string.about_notify_content_finish));
            Intent intent = AppUtils.buildInstallIntent(this.info.filePath);
            if (intent != null) {
                // The task id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of
                // an earlier PendingIntent with the same id.
                PendingIntent pendingIntent = PendingIntent.getActivity(BUApplication.getInstance2(), this.info.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.info.notification.setContentIntent(pendingIntent);
            }
        } else {
            this.info.notification.setContentText(this.info.status.getMessage());
        }
        NotificationManagerCompat.from(BUApplication.getInstance2()).notify(this.info.id, this.info.notification.getNotification());
    }
}
