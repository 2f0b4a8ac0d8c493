/*
 * Runnable that PatchUpdater.update() schedules to fetch a patch file missing on disk; it passes
 * its stored Context, url and expected md5 to PatchUpdater.download().
 */
package com.baidu.nuomi.andpatch;

import android.content.Context;
import android.util.Log;

final class DownloadTask implements Runnable {
    final Context context;
    final String url;
    final String md5;

    DownloadTask(Context context, String url, String md5) {
        this.context = context;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public final void run() {
        Log.d("andpatch_down", "download start...!");
        PatchUpdater.download(context, url, md5);
    }
}
