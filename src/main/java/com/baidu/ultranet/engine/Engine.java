/*
 * Contract for a pluggable HTTP engine: its type, executors and capability checks.
 */
package com.baidu.ultranet.engine;

public interface Engine {

    public EngineType type();

    public EngineExecutor newExecutor();

    public boolean isWebSocketSupport();

    public boolean isAvailable();

    public boolean isInstalled();
}
