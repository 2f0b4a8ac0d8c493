// Stand-in for the dex injection tool (loads a dex file into the app's class loader at run time).
package com.baidu.nuomi.tool.dexinject;

public class DexInjectException extends Exception {
    public DexInjectException(String message) {
        super(message);
    }
}
