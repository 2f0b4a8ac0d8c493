// Stand-in for the modified Cronet network engine (native library, not available here): where the engine keeps its private data.
package org.chromium.base;

import android.content.Context;

public abstract class PathUtils {
    private static String suffix;

    private PathUtils() {
    }

    public static synchronized void setPrivateDataDirectorySuffix(String dataDirectorySuffix, Context context) {
        suffix = dataDirectorySuffix;
    }

    public static synchronized String getDataDirectorySuffix() {
        return suffix;
    }
}
