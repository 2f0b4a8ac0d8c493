package com.baidu.bainuo.component.compmanager.repository;

/**
 * A component could not be stored.
 */
public class CompPersistenceException extends Exception {
    public CompPersistenceException() {
        super();
    }

    public CompPersistenceException(Throwable cause) {
        super(cause);
    }
}
