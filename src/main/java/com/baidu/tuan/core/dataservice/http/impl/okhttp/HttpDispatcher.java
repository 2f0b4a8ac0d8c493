/*
 * Queues HTTP tasks and starts them on a shared thread pool, while a pluggable Strategy caps how
 * many run at once. enqueue records a task in both waitingQueue and waitingTasks, then
 * promoteTasks moves tasks into runningTasks for as long as the strategy allows. finished frees a
 * slot and promotes again, so each completion or cancellation has to call it. Both maps are keyed
 * by the request instance, and cancel acts only when the caller's handler is the same object the
 * task holds.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BaseHttpTask;
import com.baidu.tuan.core.dataservice.mapi.Priority;
import com.baidu.tuan.core.util.DynamicPriorityBlockingQueue;
import com.baidu.tuan.core.util.Log;
import com.baidu.ultranet.internal.Util;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link Dispatcher} for HTTP Request, default max_request is 6, execute task in {@link HttpDispatcher#EXECUTOR} 
 */
public class HttpDispatcher implements Dispatcher {
	private static final String TAG = "http-dispatcher";

    /**
     * Four core threads, no upper bound and a SynchronousQueue mean that a submission with no idle
     * thread starts a new one. Extra threads exit after 60 idle seconds, so concurrency is limited
     * by the strategy, not by the pool.
     */
    protected static final ExecutorService EXECUTOR = new ThreadPoolExecutor(4,
    		Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            Util.threadFactory("HttpTask Dispatcher", false));
    
    private final ConcurrentHashMap<HttpRequest, BaseHttpTask> runningTasks
            = new ConcurrentHashMap<HttpRequest, BaseHttpTask>();
    private final ConcurrentHashMap<HttpRequest, BaseHttpTask> waitingTasks
            = new ConcurrentHashMap<HttpRequest, BaseHttpTask>();
    private final Queue<BaseHttpTask> waitingQueue
    		= new DynamicPriorityBlockingQueue<BaseHttpTask>(16, new Comparator<BaseHttpTask>() {
    
				@Override
				public int compare(BaseHttpTask lhs, BaseHttpTask rhs) {
					// Tasks with no request compare as equal to any other; otherwise the
					// difference of the priority values decides the order.
					if (lhs == null || rhs == null || lhs.request() == null
							|| rhs.request() == null) {
						return 0;
					}
					return (int)(lhs.request().priority().value()
							- rhs.request().priority().value());
				}
    });
    private Strategy strategy;

    public HttpDispatcher() {
        this(new DefaultStrategy());
    }

    public HttpDispatcher(Strategy strategy) {
        this.strategy = strategy != null ? strategy : new DefaultStrategy();
    }

    private void executeTask(final BaseHttpTask task) {
        // Keyed by request instance, so a second task for a request that is already running is
        // logged and dropped, not queued again.
        if (this.runningTasks.putIfAbsent(task.request(), task) == null) {
            task.executeOnExecutor(EXECUTOR);
        } else {
            Log.e(TAG, "cannot exec duplicate request (same instance)");
        }
    }

    private void promoteTasks() {
        if (!this.strategy.allowExecute(this)) {
            return;
        }
        // A task that the per-task check rejects is put back and the loop stops, so other waiting
        // tasks wait for the next enqueue or finished call.
        while (!waitingQueue.isEmpty()) {
        	BaseHttpTask task = waitingQueue.poll();
        	if (task != null) {
        		if (this.strategy.allowExecute(this, task)) {
        			this.waitingTasks.remove(task.request());
        			executeTask(task);
					// Re-checked after each start because executeTask has just raised
					// runningTasks().
					if (!this.strategy.allowExecute(this)) {
						return;
					}
				} else {
					this.waitingQueue.offer(task);
					break;
				}
        	}
        }
    }

    public void cancel(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
    		boolean mayInterruptIfRunning) {

        BaseHttpTask task;

        task = runningTasks.get(req);
        if (task != null && task.getHandler() == handler) {
            // Removing before cancelling means the task's later finished call returns false, which
            // OkHttpService.Task uses to skip delivering a response.
            runningTasks.remove(req, task);
            task.cancel(mayInterruptIfRunning);
        }

        task = waitingTasks.get(req);
        if (task != null && task.getHandler() == handler) {
        	this.waitingQueue.remove(task);
            waitingTasks.remove(req, task);
        }
    }

    public void enqueue(BaseHttpTask task) {
    	this.waitingQueue.add(task);
        waitingTasks.put(task.request(), task);
        promoteTasks();
    }

    public boolean finished(BaseHttpTask task) {
        // True only when this exact task was still registered as running; promotion runs either
        // way, so a slot freed by cancel is refilled here.
        boolean done = task != null && runningTasks.remove(task.request(), task);
        promoteTasks();
        return done;
    }

    @Override
    public int runningTasks() {
        return runningTasks.size();
    }

    public static class DefaultStrategy implements Dispatcher.Strategy {
        private int maxRequests;

        public DefaultStrategy() {
            this(6);
        }

        public DefaultStrategy(int maxRequests) {
            // Values below 1 are raised to 1, e.g. new DefaultStrategy(0) allows one running task.
            this.maxRequests = Math.max(1, maxRequests);
        }

        private int maxRequests() {
            return this.maxRequests;
        }

        public boolean allowExecute(Dispatcher dispatcher) {
        	return dispatcher != null
        			&& dispatcher.runningTasks() < this.maxRequests();
        }
        
		public boolean allowExecute(Dispatcher dispatcher, BaseHttpTask task) {
			return dispatcher != null
					&& task != null
					&& task.request() != null
					&& dispatcher.runningTasks() < this.maxRequests();
		}
    }

    public static class DynamicPoolStrategy implements Dispatcher.Strategy {
        public DynamicPoolStrategy() {};

        public boolean allowExecute(Dispatcher dispatcher) {
            return dispatcher != null
            		&& dispatcher.runningTasks() < this.maxRequests();
        }

		public boolean allowExecute(Dispatcher dispatcher, BaseHttpTask task) {
			return dispatcher != null
					&& task != null
					&& task.request() != null
					&& dispatcher.runningTasks() < this.maxRequests(task
							.request().priority());
		}

        protected int maxRequests() {
            return 6;
        }
        
		protected int maxRequests(Priority priority) {
			if (priority == null) {
				return this.maxRequests();
			}
			switch (priority) {
			case IDLE:
				return 1;
			case LOW:
				return 2;
			case MEDIUM:
				return 3;
			case HIGH:
				return 6;
			case URGENT:
				return 8;
			default:
				return this.maxRequests();
			}
		}
    }
}
