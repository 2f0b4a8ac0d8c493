// Stand-in for the dex injection tool (loads a dex file into the app's class loader at run time).
// Adding code to a running class loader cannot be done here, so every injection fails.
package com.baidu.nuomi.tool.dexinject;

import android.content.Context;

public class DexInjectManager {
    public DexInjectManager(Context context) {
    }

    /**
     * @throws DexInjectException always: no dex can be injected
     */
    public void inject(String dexPath, String optDir, String verifyClass) throws DexInjectException {
        throw new DexInjectException("dex injection is not available: " + dexPath);
    }
}
