/*
 * Reacts to PatchStore reporting a new patch md5 and url by scheduling a ConfigDownloadTask on the
 * shared ThreadPool, so the download runs off the calling thread.
 */
package com.baidu.nuomi.andpatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.nuomi.andpatch.config.store.PatchStore;
import com.baidu.nuomi.andpatch.util.ThreadPool;

final class ConfigUrlListener implements PatchStore.PatchListener {
    final Context context;

    ConfigUrlListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onPatched(String patchMd5, String patchUrl) {
        // An empty url only logs: nothing is downloaded and the md5 is not used.
        if (TextUtils.isEmpty(patchUrl)) {
            Log.d("andpatch_down", "plugins_config_url changed,but url is empty");
        } else {
            Log.d("andpatch_down", "download patch!");

            // Download!!!!!!!!!!!!!!!!!!!!!!!!!!!
            ThreadPool.execute(new ConfigDownloadTask(this, patchUrl, patchMd5));
        }
    }
}
