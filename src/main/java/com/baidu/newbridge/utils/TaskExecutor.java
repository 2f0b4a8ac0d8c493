/*
 * Process-wide singleton wrapping a fixed thread pool of twice the processor count, for example 8
 * threads on 4 cores. Extra tasks wait in the pool's unbounded queue.
 */
package com.baidu.newbridge.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private ExecutorService executor;
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private TaskExecutor() {
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
