/*
 * Dialog button handler that downloads the update APK described by fragment.updateInfo. It creates
 * a task from the URL, MD5 sum and file size, stores the task on the fragment, attaches the
 * fragment's download callback, then starts it.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.DownloadManager;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    UpdateDownloadClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.updateInfo != null) {
            fragment.downloadTask = DownloadManager.getInstance().createTask(fragment.updateInfo.downloadUrl,
                    fragment.updateInfo.md5Sum, fragment.updateInfo.fileSize, DownloadManager.DownloadType.APK);
            // Nothing starts when updateInfo is null or createTask returns null; the callback is
            // always attached before start2 is called.
            if (fragment.downloadTask != null) {
                DownloadManager.getInstance().addListener(fragment.downloadTask, fragment.downloadCallback);
                fragment.downloadTask.start2();
            }
        }
    }
}
