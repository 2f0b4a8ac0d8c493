/*
 * Library loader for the Cronet engine builder; loadLibrary ignores the requested name and passes
 * a fixed path to System.load.
 */
package com.baidu.ultranet.dynamic.load;

import android.content.Context;

import org.chromium.net.CronetEngine;

public class CronetLibraryLoader extends CronetEngine.Builder.LibraryLoader {
    private final Context mAppCtx;

    public CronetLibraryLoader(Context context) {
        mAppCtx = context.getApplicationContext();
    }

    @Override
    public void loadLibrary(String libName) {
        System.load("");
    }
}
