/*
 * Runs doInBackground on a shared thread pool and sends progress, the result or a cancellation
 * back through one static Handler. execute moves a task from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, stores the arguments on the worker and queues the FutureTask
 * built in the constructor. When that future completes, done() posts a message whose code selects
 * finish, onCancelled or, for publishProgress, onProgressUpdate. Each instance can be executed
 * once.
 */
package com.baidu.newbridge.utils;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask<ParamsT, ProgressT, ResultT> {

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(10);
    private static final ThreadFactory threadFactory = new BackgroundThreadFactory();
    /**
     * All tasks share this pool. The first 4 tasks get core threads and the next 10 wait in the
     * queue. After that, extra threads start up to 60 and end after 10 idle seconds. With 60
     * running and 10 queued, the next execute is refused by the executor's default policy, which
     * throws.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 60, 10, TimeUnit.SECONDS, workQueue,
            threadFactory);
    /**
     * Built with the no-argument Handler constructor during static initialization, so callbacks
     * run on the looper of the thread that first initializes this class.
     */
    static final InternalHandler handler = new InternalHandler();
    /**
     * Volatile because execute reads and writes it on the caller's thread while finish writes it
     * on the handler's thread.
     */
    private volatile Status status = Status.PENDING;
    private final FutureTask<ResultT> future;
    private final WorkerCallable<ParamsT, ResultT> worker = new TaskCallable(this);

    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    static abstract class WorkerCallable<ParamsT, ResultT> implements Callable<ResultT> {

        ParamsT[] params;
    }

    private static class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            TaskMessage taskMessage = (TaskMessage)message.obj;
            // 1: result, 2: progress update, 3: cancelled
            switch (message.what) {
                case 1:
                    taskMessage.task.finish(taskMessage.data[0]);
                    break;
                case 2:
                    taskMessage.task.onProgressUpdate(taskMessage.data);
                    break;
                case 3:
                    taskMessage.task.onCancelled();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the worker and hands its result, or its cancellation, to the main thread.
     */
    private static class BackgroundFutureTask<ResultT> extends FutureTask<ResultT> {
        private final BackgroundTask<?, ?, ResultT> task;

        BackgroundFutureTask(BackgroundTask<?, ?, ResultT> task, Callable<ResultT> worker) {
            super(worker);
            this.task = task;
        }

        @Override
        protected void done() {
            try {
                ResultT result = get();
                handler.obtainMessage(1, new TaskMessage<ResultT>(task, result)).sendToTarget();
            } catch (java.util.concurrent.CancellationException e) {
                // The cast makes null a single array element, so data has length one and data[0]
                // is null, rather than data itself being null.
                handler.obtainMessage(3, new TaskMessage<ResultT>(task, (ResultT) null)).sendToTarget();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.util.concurrent.ExecutionException e) {
                // done() runs on the thread that completed the future, so an exception from
                // doInBackground surfaces there and no message reaches the handler.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            }
        }
    }

    /**
     * Names the worker threads.
     */
    private static class BackgroundThreadFactory implements ThreadFactory {
        private final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
        }
    }

    private static class TaskMessage<DataT> {
        final BackgroundTask task;
        final DataT[] data;

        TaskMessage(BackgroundTask task, DataT... data) {
            this.task = task;
            this.data = data;
        }
    }

    protected void onCancelled() {
    }

    protected abstract ResultT doInBackground(ParamsT... paramsploy);

    private void finish(ResultT result) {
        if (isCancelled())
            onPostExecute(null);
        else
            onPostExecute(result);
        status = Status.FINISHED;
    }

    protected void onPostExecute(ResultT result) {
    }

    protected void onPreExecute() {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final BackgroundTask<ParamsT, ProgressT, ResultT> execute(ParamsT... params) {
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }

        status = Status.RUNNING;

        onPreExecute();

        // The parameters are stored before the future reaches the pool, so they are in place
        // before any pool thread can run the worker.
        worker.params = params;
        if (executor != null) {
            executor.execute(future);
        } else {
            return null;
        }
        return this;
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    protected void onProgressUpdate(ProgressT... progress) {
    }

    protected final void publishProgress(ProgressT... progress) {
        // Posted with code 2, so onProgressUpdate receives this same array on the handler's
        // thread.
        handler.obtainMessage(2, new TaskMessage(this, progress)).sendToTarget();
    }

    public BackgroundTask() {
        // Field initializers run before this body, so worker already exists when the future wraps
        // it. The future is final and created only once, which is why a task cannot run again.
        future = new BackgroundFutureTask(this, worker);
    }
}
