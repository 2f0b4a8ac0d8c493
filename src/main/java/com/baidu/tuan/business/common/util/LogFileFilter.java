/*
 * Accepts regular files whose lower-cased name ends in ".log"; CrashHandler uses it to pick the
 * crash reports for pruning.
 */
package com.baidu.tuan.business.common.util;

import java.io.File;
import java.io.FileFilter;

class LogFileFilter implements FileFilter {
    final CrashHandler owner;

    LogFileFilter(final CrashHandler crashhandler) {
        owner = crashhandler;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName().toLowerCase();
        if (fileName.endsWith(".log") && file.isFile()) {
            return true;
        }
        return false;
    }
}
