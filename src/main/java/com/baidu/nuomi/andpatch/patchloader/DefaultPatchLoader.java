/*
 * Loads a patch's entry class through SimplePatchLoader, then constructs one instance of it.
 */
package com.baidu.nuomi.andpatch.patchloader;

import android.content.Context;

import com.baidu.nuomi.andpatch.PatchBundle;
import com.baidu.nuomi.andpatch.PatchLoadException;

/**
 * Loads a patch and creates its entry object, whose construction applies the patch.
 */
public class DefaultPatchLoader extends SimplePatchLoader {

    public DefaultPatchLoader(Context context) {
        super(context);
    }

    @Override
    public void load(PatchBundle patch, String entryClass) throws PatchLoadException {
        Class<?> entry = loadEntry(patch, entryClass);
        try {
            // Needs an accessible no-argument constructor; any failure, including one thrown by
            // the constructor, becomes a PatchLoadException naming the patch.
            entry.newInstance();
        } catch (Throwable e) {
            throw new PatchLoadException("patch entry failed: " + patch.name + ", " + e);
        }
    }
}
