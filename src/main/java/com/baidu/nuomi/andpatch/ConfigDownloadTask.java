/*
 * Runnable that downloads a patch announced by a config change, reading the Context from the
 * ConfigUrlListener that scheduled it at the moment it runs.
 */
package com.baidu.nuomi.andpatch;

import android.util.Log;

final class ConfigDownloadTask implements Runnable {
    final ConfigUrlListener listener;
    final String url;
    final String md5;

    ConfigDownloadTask(ConfigUrlListener listener, String url, String md5) {
        this.listener = listener;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public final void run() {
        Log.d("andpatch_down", "download start...!");
        PatchUpdater.download(listener.context, url, md5);
    }
}
