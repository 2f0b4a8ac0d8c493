/*
 * Configures crash-digest extraction for this app: stack package prefixes get short nicknames, and
 * frames from com.baidu. classes are preferred.
 */
package com.baidu.bainuo.component.utils;

import com.baidu.tuan.core.util.crashdigest.BasicCrashDigestExtractor;

class DcpsCrashDigestExtractor extends BasicCrashDigestExtractor {
    public DcpsCrashDigestExtractor() {
        // Prefixes are registered from most specific to broadest, such as com.baidu.bainuo. before
        // com.baidu. and android.support.v4. before android.
        mapPkgToNickname("com.baidu.bainuo.", "_bn_");
        mapPkgToNickname("com.baidu.bainuolib.", "_bnl_");
        mapPkgToNickname("com.baidu.tuan.core.", "_bnc_");
        mapPkgToNickname("com.baidu.", "_bd_");
        mapPkgToNickname("android.support.v4.", "_as4_");
        mapPkgToNickname("android.support.v7.", "_as7_");
        mapPkgToNickname("android.", "_a_");
    }

    @Override
    protected boolean isElementPreferred(StackTraceElement el) {
        if (el != null) {
            final String className = el.getClassName();
            final String fileName = el.getFileName();
            // A frame with an unknown file name still counts as preferred; only a known name
            // containing SafeLooper excludes a com.baidu. frame.
            return className.startsWith("com.baidu.") &&
                    (fileName == null || !fileName.contains("SafeLooper"));
        } else {
            return false;
        }
    }
}
