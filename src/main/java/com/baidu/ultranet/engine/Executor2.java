package com.baidu.ultranet.engine;

/**
 * The executors of the first engine generation (engine.a, ServiceCronetEngine); same contract as
 * EngineExecutor.
 */
public interface Executor2 extends EngineExecutor {
}
