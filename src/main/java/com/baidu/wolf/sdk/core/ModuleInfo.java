package com.baidu.wolf.sdk.core;

/**
 * One loadable module: its id, the package and main class name of its entry, and the name of the
 * field that holds its version.
 */
class ModuleInfo {
    final int id;
    final String pkgName;
    final String mainName;
    final String versionName;

    ModuleInfo(int id, String pkgName, String mainName, String versionName) {
        this.id = id;
        this.pkgName = pkgName;
        this.mainName = mainName;
        this.versionName = versionName;
    }
}
