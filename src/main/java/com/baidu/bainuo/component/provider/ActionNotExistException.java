package com.baidu.bainuo.component.provider;

/**
 * A page called a service or action that no provider serves.
 */
public class ActionNotExistException extends Exception {
    public ActionNotExistException(String message) {
        super(message);
    }
}
