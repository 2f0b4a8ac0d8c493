/*
 * Lifecycle pair for analysts: start begins collecting network measurements and stop ends it.
 */
package com.baidu.ultranet.analysis;

public interface Analyst {
    void start();

    void stop();
}
