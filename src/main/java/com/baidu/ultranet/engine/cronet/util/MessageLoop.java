package com.baidu.ultranet.engine.cronet.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An executor whose tasks run on the thread that calls loop(), until quit().
 */
public final class MessageLoop implements Executor {
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private volatile boolean quit;

    /**
     * Runs the queued tasks on this thread until quit() is called.
     */
    public void loop() {
        while (!quit) {
            Runnable task;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                continue;
            }
            task.run();
        }
    }

    /**
     * Ends loop() after the task that runs now; may be called from any thread.
     */
    public void quit() {
        quit = true;
        queue.offer(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void execute(Runnable task) {
        if (quit) {
            throw new IllegalStateException("message loop has quit");
        }
        queue.offer(task);
    }
}
