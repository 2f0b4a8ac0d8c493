package com.baidu.wolf.sdk.core;

import android.util.Log;

/**
 * Creates a module's entry object: from the module's own jar when one is installed, otherwise from
 * the classes the app carries itself. Null when neither has the class.
 */
class ModuleLoader {
    private static final String TAG = ModuleLoader.class.getSimpleName();
    private final ClassLoaderManager loaderManager;

    ModuleLoader(ClassLoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    Object instanceOfClass(ModuleInfo moduleInfo, String className) {
        ClassLoader loader = loaderManager.getLoader(moduleInfo);
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        try {
            return loader.loadClass(className).newInstance();
        } catch (Exception e) {
            Log.w(TAG, "module " + moduleInfo.id + " not available: " + className);
            return null;
        }
    }
}
