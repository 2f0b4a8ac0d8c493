package com.baidu.bainuo.component.security;

/**
 * A security check needed a version that the component does not have.
 */
public class VersionNotFoundException extends Exception {
    public VersionNotFoundException(String message) {
        super(message);
    }
}
