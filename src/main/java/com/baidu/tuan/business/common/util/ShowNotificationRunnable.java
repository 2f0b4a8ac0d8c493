/*
 * Posts the ongoing download notification on a worker thread under the task id, with auto-cancel
 * off so tapping it leaves it in place.
 */
package com.baidu.tuan.business.common.util;

import android.support.v4.app.NotificationManagerCompat;

import com.baidu.tuan.business.app.BUApplication;

class ShowNotificationRunnable implements Runnable {
    final DownloadManager.DownloadInfo info;

    ShowNotificationRunnable(DownloadManager.DownloadInfo downloadInfo) {
        info = downloadInfo;
    }

    @Override
    public void run() {
        info.notification.setAutoCancel(false);
        NotificationManagerCompat.from(BUApplication.getInstance2()).
                notify(info.id, info.notification.build());
    }
}
