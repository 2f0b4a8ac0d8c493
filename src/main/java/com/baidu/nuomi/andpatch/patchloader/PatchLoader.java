package com.baidu.nuomi.andpatch.patchloader;

import com.baidu.nuomi.andpatch.PatchBundle;
import com.baidu.nuomi.andpatch.PatchLoadException;

/**
 * Brings an installed patch's code into the app.
 */
public interface PatchLoader {

    /**
     * Loads the patch's dex and its entry class.
     */
    void load(PatchBundle patch, String entryClass) throws PatchLoadException;
}
