/*
 * Checked exception thrown by the assembler methods to carry an AssembleError. getErrorCode and
 * getErrorMsg read from that error, while the optional message feeds only getMessage.
 */
package com.baidu.bainuo.component.compmanager.sync;

public class AssemblerException extends Exception {

    private AssembleError assembleError;

    public AssemblerException(AssembleError assembleError) {
        this.assembleError = assembleError;
    }

    public AssemblerException(AssembleError assembleError, String message) {
        super(message);
        this.assembleError = assembleError;
    }

    public int getErrorCode() {
        return assembleError.getErrorCode();
    }

    public String getErrorMsg() {
        return assembleError.getErrorMsg();
    }

}
