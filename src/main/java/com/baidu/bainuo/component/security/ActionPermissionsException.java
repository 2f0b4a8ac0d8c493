package com.baidu.bainuo.component.security;

/**
 * The security config does not let this component call the action.
 */
public class ActionPermissionsException extends Exception {
    public ActionPermissionsException(String service, String action) {
        super("no permission to call " + service + "." + action);
    }
}
