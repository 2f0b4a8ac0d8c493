package com.baidu.bainuo.component.compmanager.repository;

/**
 * A component record could not be turned into a component, or back.
 */
public class CompConvertException extends Exception {
    public CompConvertException(String message) {
        super(message);
    }

    public CompConvertException(Throwable cause) {
        super(cause);
    }
}
