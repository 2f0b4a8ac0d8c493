/*
 * Checked exception that wraps a cause; PatchManager's constructor and init() declare it.
 */
package com.baidu.nuomi.andpatch;

public class PatchInitException extends Exception {

    public PatchInitException(Throwable cause) {
        super(cause);
    }

}
