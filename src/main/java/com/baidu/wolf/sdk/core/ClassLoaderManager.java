/*
 * Builds DexClassLoaders for a core module and other modules from jars bundled in assets. For each
 * module, the asset jar is first copied to templibs so its version can be read. The matching jar
 * in libs is kept unless the asset is newer or the jar fails verification; in that case it is
 * replaced by a copy named Name_version.jar. The constructor builds the core loader, getLoader
 * caches module loaders that use it as parent, and resetClassLoader drops a cached loader so it is
 * rebuilt.
 */
package com.baidu.wolf.sdk.core;

import android.content.Context;
import android.util.SparseArray;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ClassLoaderManager {
    /**
     * The cache is static, so every instance shares it and it outlives any one manager.
     */
    private static SparseArray<ClassLoader> loaderArray = new SparseArray<ClassLoader>();

    private ClassLoader coreLoader;
    private final String jarPath;
    private final String tempPath;
    private final String outPath;
    private Context context;

    public ClassLoaderManager(Context context) {
        this.context = context;

        File checkDir = context.getDir("libs", Context.MODE_PRIVATE);
        // Without the libs directory all paths stay empty and no core loader is built.
        if (checkDir == null) {
            jarPath = "";
            tempPath = "";
            outPath = "";
            return;
        }

        jarPath = context.getDir("libs", Context.MODE_PRIVATE)
                .getAbsolutePath();
        // libs holds the versioned jars that are loaded, templibs a scratch copy of the asset used
        // only to read its version, and dex the optimized-output directory.
        tempPath = context.getDir("templibs", Context.MODE_PRIVATE).getAbsolutePath();
        outPath = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        File dir = new File(jarPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        loadCoreDex();
    }

    /*
         将assets中的jar复制到目标文件，返回是否成功
     */
    private boolean copyJar(File dest, String name) {
        FileOutputStream fo = null;
        InputStream is = null;
        try {
            // FileOutputStream truncates dest, so each copy overwrites the earlier file; an
            // IOException returns false and may leave a partial file.
            fo = new FileOutputStream(dest);
            is = context.getAssets().open(name);
            byte[] tmp = new byte[2048];
            int c;
            while ((c = is.read(tmp)) > 0) {
                fo.write(tmp, 0, c);
            }
            fo.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void loadCoreDex() {
        if (coreLoader == null) {
            // 检查Assets下的jar版本
            File file = new File(tempPath, "CoreModule.jar");
            // The version stays 0 when the asset cannot be copied, so an existing libs jar is then
            // replaced only if it fails verification.
            int version = 0;
            if (copyJar(file, "CoreModule.jar")) {
                version = ModuleVerification.getInstance().getVersionCode(file);
            }
            // 检查libs目录下的版本jar
            file = BaseTool.getDexFile(new File(jarPath), "CoreModule");
            if (file != null) {
                // If the asset holds version 5 and CoreModule_3.jar holds version 3, that jar is
                // deleted and the asset is copied in as CoreModule_5.jar.
                if (version > ModuleVerification.getInstance().getVersionCode(
                        file)
                        || !ModuleVerification.getInstance().verifyModule(
                        1, file)) {
                    file.delete();
                    file = new File(jarPath, "CoreModule_" + version + ".jar");
                    if (!copyJar(file, "CoreModule.jar")) {
                        // Returning here leaves coreLoader null, so a later loadCoreDex call tries
                        // again.
                        return;
                    }
                }
            } else {
                file = new File(jarPath, "CoreModule_" + version + ".jar");
                if (!copyJar(file, "CoreModule.jar")) {
                    return;
                }

            }
            coreLoader = new DexClassLoader(file.getAbsolutePath(), outPath,
                    null, getClass().getClassLoader());
        }
    }

    public ClassLoader getLoader(ModuleInfo module) {
        // A cached loader is returned without rechecking the jars on disk.
        ClassLoader loader = loaderArray.get(module.id);
        if (loader == null) {
            // 检查Assets下的jar版本
            File file = new File(tempPath, module.mainName + ".jar");
            int version = 0;
            if (copyJar(file, module.mainName + ".jar")) {
                version = ModuleVerification.getInstance().getVersionCode(file);
            }
            // 检查libs目录下的版本jar
            file = BaseTool.getDexFile(new File(jarPath), module.mainName);
            if (file != null) {
                if (version > ModuleVerification.getInstance().getVersionCode(
                        file)
                        || !ModuleVerification.getInstance().verifyModule(
                        module.id, file)) {
                    file.delete();
                    file = new File(jarPath, module.mainName + "_" + version
                            + ".jar");
                    if (!copyJar(file, module.mainName + ".jar")) {
                        // Nothing is cached on failure, so the next call for this id repeats the
                        // copy.
                        return null;
                    }
                }
            } else {
                file = new File(jarPath, module.mainName + "_" + version
                        + ".jar");
                if (!copyJar(file, module.mainName + ".jar")) {
                    return null;
                }
            }

            // The parent is whatever coreLoader holds at this moment, which lets module classes
            // resolve core-module classes.
            loader = new DexClassLoader(file.getAbsolutePath(), outPath, null,
                    coreLoader);
            loaderArray.put(module.id, loader);
        }
        return loader;
    }

    void resetClassLoader(int mId) {
        loaderArray.remove(mId);
        // 1 是核心模块
        if (mId == 1) {
            // loadCoreDex does nothing while coreLoader is set, so it is cleared first to force a
            // new version check and loader.
            coreLoader = null;
            loadCoreDex();
        }
    }
}
