/*
 * Checked exception that pairs a message with the exception that caused a patch setup failure.
 */
package com.baidu.nuomi.andpatch;

public class PatchSetupException extends Exception {

    public PatchSetupException(String detailErrorMsg, Exception cause) {
        super(detailErrorMsg, cause);
    }

}
