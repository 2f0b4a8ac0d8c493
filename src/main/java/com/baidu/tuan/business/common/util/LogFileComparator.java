package com.baidu.tuan.business.common.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders crash log files oldest first, so the oldest ones are deleted when there are too many.
 */
class LogFileComparator implements Comparator<File> {
    final CrashHandler owner;

    LogFileComparator(CrashHandler crashHandler) {
        owner = crashHandler;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
