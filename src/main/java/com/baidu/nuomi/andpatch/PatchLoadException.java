/*
 * Checked exception for a patch that cannot be loaded, carrying either a message or a cause.
 */
package com.baidu.nuomi.andpatch;

public class PatchLoadException extends Exception {

    public PatchLoadException(String detailErrorMsg) {
        super(detailErrorMsg);
    }

    public PatchLoadException(Throwable cause) {
        super(cause);
    }

}
