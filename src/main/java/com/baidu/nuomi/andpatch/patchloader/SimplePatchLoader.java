/*
 * Checks that the patch's dex file exists, loads it in a DexClassLoader whose parent is the app's
 * class loader, and resolves and initializes the named entry class; each failure is reported as a
 * PatchLoadException.
 */
package com.baidu.nuomi.andpatch.patchloader;

import android.content.Context;

import com.baidu.nuomi.andpatch.PatchBundle;
import com.baidu.nuomi.andpatch.PatchLoadException;
import com.baidu.nuomi.andpatch.util.PatchLog;

import dalvik.system.DexClassLoader;

/**
 * Loads a patch's dex in a class loader of its own, on top of the app's, and resolves its entry
 * class (which runs the class's static setup).
 */
public class SimplePatchLoader implements PatchLoader {
    final Context context;

    public SimplePatchLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(PatchBundle patch, String entryClass) throws PatchLoadException {
        loadEntry(patch, entryClass);
    }

    final Class<?> loadEntry(PatchBundle patch, String entryClass) throws PatchLoadException {
        // A null patch, a null dex file or a file that is not on disk fails before any class
        // loader is made.
        if (patch == null || patch.dexFile == null || !patch.dexFile.exists()) {
            throw new PatchLoadException("patch has no dex file: " + (patch == null ? null : patch.name));
        }
        try {
            if (patch.optDir != null) {
                // Creates the optimized-output directory when one is given; a null optDir is
                // passed on as null.
                patch.optDir.mkdirs();
            }
            DexClassLoader loader = new DexClassLoader(patch.dexFile.getAbsolutePath(),
                    patch.optDir == null ? null : patch.optDir.getAbsolutePath(), null, context.getClassLoader());
            // Initializing the class runs its static initializers now, so errors they throw are
            // caught below.
            Class<?> entry = Class.forName(entryClass, true, loader);
            PatchLog.debug("andpatch", "patch loaded: " + patch.name + " " + entryClass);
            return entry;
        } catch (Throwable e) {
            throw new PatchLoadException("patch load failed: " + patch.name + ", " + e);
        }
    }
}
