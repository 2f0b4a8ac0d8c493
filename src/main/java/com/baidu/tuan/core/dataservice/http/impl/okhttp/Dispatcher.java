package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BaseHttpTask;

/**
 * Queues HTTP tasks and starts them as its Strategy allows.
 */
public interface Dispatcher {
    void enqueue(BaseHttpTask task);

    void cancel(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler, boolean mayInterruptIfRunning);

    /**
     * Releases the slot of a task that ended.
     *
     * @return true when the task was still counted as running
     */
    boolean finished(BaseHttpTask task);

    int runningTasks();

    /**
     * Decides whether one more task may start.
     */
    interface Strategy {
        boolean allowExecute(Dispatcher dispatcher);

        boolean allowExecute(Dispatcher dispatcher, BaseHttpTask task);
    }
}
