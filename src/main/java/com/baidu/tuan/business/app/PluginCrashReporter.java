/*
 * Receives patch-loading failure callbacks. Each failure is logged to ActionLogManager as a count
 * of 1 under a key with a plugincrash/ prefix, and is also sent as a StatHelper2 event that
 * carries the shorter key.
 */
package com.baidu.tuan.business.app;

import com.baidu.nuomi.andpatch.PatchUpdater;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class PluginCrashReporter implements PatchUpdater.PatchUpdateListener {
    final BUApplication application;

    PluginCrashReporter(BUApplication application) {
        this.application = application;
    }

    @Override
    public void onInitFailed(String pkgName) {
        // For a pkgName of pay, the short key is andpatch/pay and the logged key is
        // plugincrash/andpatch/pay.
        String shortKey= "andpatch/"+pkgName;
        String key = "plugincrash/"+shortKey;
        ActionLogManager.getInstance().logActionValue(key, 1, 0.0);
        StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2()
                .getString(R.string.plugincrash_event), shortKey);
    }

    @Override
    public void onLoadFailed(String  pkgName, String entry) {
        // Load failures put the entry name into the key instead of the andpatch prefix. For
        // example, pay with entry main gives the short key pay/main.
        String shortKey= pkgName+"/"+entry;
        String key = "plugincrash/"+shortKey;
        ActionLogManager.getInstance().logActionValue(key, 1, 0.0);
        StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2()
                .getString(R.string.plugincrash_event), shortKey);
    }
}
