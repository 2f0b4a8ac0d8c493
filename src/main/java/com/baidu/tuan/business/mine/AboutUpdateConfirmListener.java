/*
 * Handles the positive button of the update prompt. It logs a stat event, then reads the last
 * update info saved in preferences. When that info exists, it creates an APK download task from
 * its URL, md5 and size, stores the task on the fragment, registers the fragment's download
 * listener on it and starts it. The listener is registered before start2 is called, so callbacks
 * fired once the task runs have a receiver.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.nuomi.merchant.R;

final class AboutUpdateConfirmListener implements DialogInterface.OnClickListener {

    final AboutFragment aboutFragment;

    AboutUpdateConfirmListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StatHelper2.onEvent(BUApplication.getInstance(),
                aboutFragment.getString(R.string.about_fragment_all_id),
                aboutFragment.getString(R.string.about_fragment_update_ok_name));
        BUPreference preference = AboutFragment.getPreference(aboutFragment);
        UpdateResponse.UpdateInfo info = preference.getLastUpdateInfo();
        // When no update info is saved, no task is made, and the click only records the stat
        // event.
        if (info != null) {
            AboutFragment.setDownloadTask(aboutFragment, DownloadManager.getInstance().createTask(
                    info.downloadUrl, info.md5Sum, info.fileSize,
                    DownloadManager.DownloadType.APK));
            // If createTask returns null, the task is skipped: nothing is registered or started.
            if (AboutFragment.getDownloadTask(aboutFragment) != null) {
                DownloadManager.getInstance().addListener(AboutFragment.getDownloadTask(aboutFragment),
                        AboutFragment.getDownloadListener(aboutFragment));
                DownloadManager.DownloadInfo downloadInfo = AboutFragment.getDownloadTask(aboutFragment);
                downloadInfo.start2();
            }
        }
    }
}
