/*
 * Retry policy for one remote call: next() gates each attempt, and the other methods report its
 * outcome.
 */
package com.baidu.bainuo.component.servicebridge.policy;

public interface MethodSupervisor {

    void afterMethodRunning();

    void beforeMethodRunning();

    Exception getException();

    void methodRunningFailed(Exception failedException);

    boolean next();

    void oops();
}
